/*
 * Holds one homework assignment as shown for a class: its identifiers, subject, description,
 * creation and deadline times, and how many answers have or have not been uploaded, together with
 * display flags. It is Serializable but not Parcelable, so it passes between components through
 * Java serialization. Every field is a plain value with a matching getter and setter, and there is
 * no validation or derived logic.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import java.io.Serializable;

public class TeacherClass implements Serializable{

    private String classID;
    private String subjectId;
    private String relId;
    private String homeworkDescribe;
    private String subjectName;
    /**
     * Times are kept as the strings they were set with; nothing here parses or compares them, so
     * any ordering or formatting must happen where they are used.
     */
    private String createTime;
    private String getType;
    private String homeworkId;
    private String department;
    private String deadlineTime;
    private String name;

    /**
     * These two counts are independent ints that default to 0; no setter checks that they are
     * non-negative or that they add up to any class size.
     */
    private int uploadAnswerNum;
    private int noUploadAnswerNum;

    /**
     * Defaults to 0 when unset, and setMonth accepts any int, so callers must keep it within a
     * valid month range themselves.
     */
    private int month;//月份
    private boolean isShowTime;//是否显示时间

    private boolean isShowrel;

    public boolean isShowrel() {
        return isShowrel;
    }

    public void setIsShowrel(boolean showrel) {
        isShowrel = showrel;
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

    public void setIsShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {this.homeworkDescribe = homeworkDescribe;}

    public void setCreateTime(String createTime) {this.createTime = createTime;}

    public void setGetType(String getType) {this.getType = getType;}

    public void setSubjectName(String subjectName) {this.subjectName = subjectName;}

    public void setHomeworkId(String homeworkId) {this.homeworkId = homeworkId;}

    public void setDepartment(String department) {this.department = department;}

    public void setDeadlineTime(String deadlineTime) {this.deadlineTime = deadlineTime;}

    public void setName(String name) {this.name = name;}

    public void setSubjectId(String subjectId) {this.subjectId = subjectId;}

    public void setRelId(String relId) {this.relId = relId;}

    public void setClassID(String classID) {this.classID = classID;}

    public String getHomeworkDescribe() {return homeworkDescribe;}

    public String getCreateTime() {return createTime;}

    public String getGetType() {return getType;}

    public String getSubjectName() {return subjectName;}

    public String getHomeworkId() {return homeworkId;}

    public String getDepartment() {return department;}

    public String getDeadlineTime() {return deadlineTime;}

    public String getName() {return name;}

    public String getSubjectId() {return subjectId;}

    public String getRelId() {return relId;}

    public String getClassID() {return classID;}
}
