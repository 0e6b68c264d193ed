/*
 * Holds the most recent signed and unsigned parent lists and their counts for the presenter.
 * Counts are kept as the strings received and start at "0", and both lists start empty, so the
 * getters return non-null values before any reply.
 */
package com.fennorix.psdapp.teacher.homework.parentsign;

import com.fennorix.psdapp.student.homework.bean.SignListInfo;

import java.util.ArrayList;
import java.util.List;

public class ParentSignListModel {
    private String signedCount ="0";         //已签字数目
    private String unsignedCount="0";        //未签字数目

    private List<SignListInfo> signedList = new ArrayList<>();  //已签字列表
    private List<SignListInfo> unsignedList = new ArrayList<>();//未签字列表

    public List<SignListInfo> getSignedList() {
        return signedList;
    }

    public List<SignListInfo> getUnsignedList() {
        return unsignedList;
    }

    public void setSignedList(List<SignListInfo> signedList) {
        // Empties the list object held until now before storing the new reference, so anyone still
        // holding the old list sees it cleared. The new list is stored as given.
        this.signedList.clear();
        this.signedList = signedList;
    }

    public void setUnsignedList(List<SignListInfo> unsignedList) {
        this.unsignedList.clear();
        this.unsignedList = unsignedList;
    }

    public String getSignedCount() {
        return signedCount;
    }

    public void setSignedCount(String signedCount) {
        this.signedCount = signedCount;
    }

    public String getUnsignedCount() {
        return unsignedCount;
    }

    public void setUnsignedCount(String unsignedCount) {
        this.unsignedCount = unsignedCount;
    }
}
