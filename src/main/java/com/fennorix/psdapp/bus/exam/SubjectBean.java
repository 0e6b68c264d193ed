/*
 * Plain Serializable holder for one exam subject, built by NewExamBean.addList or a deserialiser.
 * All four fields are strings and start as null.
 */
package com.fennorix.psdapp.bus.exam;

import java.io.Serializable;

/**
 * One subject of an exam in the teacher's exam list: its exam-subject id, subject id, name and full score.
 */
public class SubjectBean implements Serializable {
    private String examsubid;
    private String subjectID;
    private String subjectName;
    /**
     * Kept as a string with no parsing. addList never sets it, so subjects built there have a null
     * score.
     */
    private String subscore;

    public String getExamsubid() {
        return examsubid;
    }

    public void setExamsubid(String examsubid) {
        this.examsubid = examsubid;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubscore() {
        return subscore;
    }

    public void setSubscore(String subscore) {
        this.subscore = subscore;
    }
}
