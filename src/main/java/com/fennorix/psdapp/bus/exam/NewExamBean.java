/*
 * Serializable row of a student's exam list: the exam's fields plus a growing list of its
 * subjects. Subjects are added one at a time through addList, which builds a SubjectBean.
 * getSubList returns the live list, never null.
 */
package com.fennorix.psdapp.bus.exam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生考试列表的一行：一次考试及其科目。
 */
public class NewExamBean implements Serializable {

    private String examID;
    private String examName;
    private String examTime;
    private String isHavePaper;
    private String className;
    private String classId;
    private String totalScore;
    /**
     * Starts empty and is never replaced, so subjects accumulate across addList calls. Nothing
     * here empties it.
     */
    private List<SubjectBean> subList = new ArrayList<SubjectBean>();

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getIsHavePaper() {
        return isHavePaper;
    }

    public void setIsHavePaper(String isHavePaper) {
        this.isHavePaper = isHavePaper;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Returns the internal list itself, so additions or removals through it change this exam.
     */
    public List<SubjectBean> getSubList() {
        return subList;
    }

    /** 加入本次考试的一个科目。 */
    public void addList(String subjectID, String subjectName, String examsubid) {
        // Sets only the three given ids and names, and subscore stays null. Repeat calls with the
        // same subject add duplicates, because nothing is checked.
        SubjectBean bean = new SubjectBean();
        bean.setSubjectID(subjectID);
        bean.setSubjectName(subjectName);
        bean.setExamsubid(examsubid);
        subList.add(bean);
    }
}
