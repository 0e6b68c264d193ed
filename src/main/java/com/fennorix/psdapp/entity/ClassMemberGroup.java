/*
 * Pairs a heading tag with a member list that starts empty, so addMember works before any setter
 * call.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The members of a class under one heading (teachers, students or parents).
 */
public class ClassMemberGroup implements Serializable {
    private String tag;
    private List<Member> memberList = new ArrayList<>();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the live list, so changes made by the caller show up in the group.
     */
    public List<Member> getMemberList() {
        return memberList;
    }

    /**
     * Passing null here makes a later addMember throw NullPointerException.
     */
    public void setMemberList(List<Member> memberList) {
        this.memberList = memberList;
    }

    public void addMember(Member member) {
        memberList.add(member);
    }
}
