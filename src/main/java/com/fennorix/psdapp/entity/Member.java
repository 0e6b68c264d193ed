/*
 * Four string fields for one member, set and read through plain accessors with no checks; each is
 * null until set.
 */
package com.fennorix.psdapp.entity;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 班级, 学校或教研组的成员
 */
@NotProguard
public class Member implements Serializable {

    private String memberId; // 用户id
    private String memberName; // 姓名
    private String job; // 身份或职务
    private String des; // 说明, 如所教科目

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Returned as stored, and null when no note was set.
     */
    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
