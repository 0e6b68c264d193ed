/*
 * Serializable bean holding an unfinished exam subject's name, exam-subject id, paper id and time,
 * all strings with plain accessors.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * 学生未完成的考试科目。
 */
public class ExamUnfinished implements Serializable {

    private String examName;
    private String examSubID;
    /**
     * Kept as a string id, null until set.
     */
    private String pagerId;
    /**
     * Time as raw text; nothing parses it here.
     */
    private String examTime;

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamSubID() {
        return examSubID;
    }

    public void setExamSubID(String examSubID) {
        this.examSubID = examSubID;
    }

    public String getPagerId() {
        return pagerId;
    }

    public void setPagerId(String pagerId) {
        this.pagerId = pagerId;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }
}
