/*
 * Pairs a homework subject's id and name with a check flag for a subject filter. Serializable, so
 * a list of subjects can be handed between screens.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 作业科目: 科目id, 名称, 筛选列表中是否选中
 */
@NotProguard
public class HomeworkSubject implements Serializable {

    private String subjectId; // 科目id
    private String subjectName; // 科目名称
    private boolean ischeck; // 是否选中

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean ischeck() {
        return ischeck;
    }

    /**
     * The flag lives on the object itself, so every list holding this same instance sees the same
     * check state.
     */
    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
