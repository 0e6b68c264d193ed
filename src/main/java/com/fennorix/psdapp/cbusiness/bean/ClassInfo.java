/*
 * Keeps one class the user belongs to as a LitePal record. Extending DataSupport lets an instance
 * be saved to and queried from the local database, and Serializable lets it travel in an Intent or
 * Bundle. All five fields are strings that start null and are never checked.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 用户所在的班级, 登录后保存在本地
 */
@NotProguard
public class ClassInfo extends DataSupport implements Serializable {

    private String userId; // 用户id
    private String classID; // 班级id
    private String name; // 班级名称
    private String gradeID; // 年级id
    private String joinyear; // 入学年份

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public String getJoinyear() {
        return joinyear;
    }
}
