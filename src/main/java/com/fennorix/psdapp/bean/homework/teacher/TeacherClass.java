/*
 * Holds one homework assignment as seen for a single class, combining homework fields, class
 * fields, submission counts and list-display flags in one mutable object. Setters and getters
 * store and return fields directly with no checks. The display flags and month are plain state for
 * a caller to fill in, not values derived from createTime inside this class.
 */
package com.fennorix.psdapp.bean.homework.teacher;

import com.fennorix.psdapp.bean.homework.Speech;

import java.io.Serializable;

/**
 * 班级模型
 */
public class TeacherClass implements Serializable {
    private String homeworkDescribe;  //	作业说明
    private String createTime;  //创建时间
    private String getType;  //获取方式
    private String subjectName;  //所属科目
    private String homeworkId;  //作业id
    private String department;  //届别
    private String deadlineTime;  //完成时间
    private String name;  //班级名称
    private String subjectId;  //科目ID
    private String relId;  //	关联id
    private String classID;  //班级id
    /**
     * This is the only non-String object field. getSpeech returns the same Speech instance passed
     * to setSpeech, or null if none was set.
     */
    private Speech speech;  //作业说明音频

    /**
     * isShowTime and isShowrel both start false. Their readers are isShowTime() and isShowrel()
     * and their writers are setIsShowTime and setIsShowrel, so any code that finds accessors by
     * name must use these exact spellings.
     */
    private boolean isShowTime;//判断是否显示日期
    private boolean isShowrel;
    /**
     * Stored as given, since nothing here extracts it from createTime or deadlineTime. It matches
     * them only if the caller sets both consistently.
     */
    private String month;//用于日期判断的日期的月份

    /**
     * These two counts are independent ints that default to 0. No setter checks that they are
     * non-negative or adds them together, so any total is up to the caller.
     */
    private int noUploadAnswerNum; //	未提交答案学生数量
    private int uploadAnswerNum; //	提交答案学生数量


    public boolean isShowrel() {
        return isShowrel;
    }

    public void setIsShowrel(boolean isShowrel) {
        this.isShowrel = isShowrel;
    }

    public int getNoUploadAnswerNum() {
        return noUploadAnswerNum;
    }

    public void setNoUploadAnswerNum(int noUploadAnswerNum) {
        this.noUploadAnswerNum = noUploadAnswerNum;
    }

    public int getUploadAnswerNum() {
        return uploadAnswerNum;
    }

    public void setUploadAnswerNum(int uploadAnswerNum) {
        this.uploadAnswerNum = uploadAnswerNum;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGetType() {
        return getType;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getDepartment() {
        return department;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public String getName() {
        return name;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getRelId() {
        return relId;
    }

    public String getClassID() {
        return classID;
    }

    public Speech getSpeech() {
        return speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }
}
