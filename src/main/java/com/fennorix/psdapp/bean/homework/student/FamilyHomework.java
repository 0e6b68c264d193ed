/*
 * Serializable record of one homework item for a class, covering identifiers, name, subject,
 * description, creator, completion state and timing, plus a selection flag and an attached Speech.
 * Every String field starts as an empty string and the numeric fields start at 0, so getters
 * return "" or 0 instead of null until set. The exception is speech, which stays null. Setters
 * store whatever they receive, including null, so the empty-string default only holds until a
 * caller passes null. There is no validation and no field is derived from another.
 */
package com.fennorix.psdapp.bean.homework.student;

import com.fennorix.psdapp.cbusiness.bean.Speech;

import java.io.Serializable;

public class FamilyHomework implements Serializable {
    private String id = "";// 数据id
    private String classID = "";// 班级id
    private String userId = "";// 拥有作业的用户
    private String name = "";// 名称
    /**
     * A long that defaults to 0 rather than a sentinel such as -1, so 0 means both "never set" and
     * an explicit zero. No unit is fixed by this class.
     */
    private long uploadTime = 0;// 定时上传时间
    private long deadlineTime = 0;// 家庭作业截止时间
    /**
     * A text form kept beside the long deadlineTime. The class never syncs the two, so setting one
     * leaves the other unchanged and they can disagree.
     */
    private String jtime = "";// 家庭作业截止时间
    private String subjectId = "";// 科目id
    private String subjectname = "";// 科目
    private String homeworkDescribe = "";// 家庭作业描述
    private String homeworkId = "";
    private String creator = "";// 创建人id
    private String creatorName = "";// 创建人名字
    /**
     * Completion is stored as text, not a boolean, and starts as "". An unset record therefore
     * matches neither a done nor a not-done value a caller might compare against.
     */
    private String isDone = "";// 是否完成作业
    /**
     * An int field literally named getType, which makes its accessors getGetType and setGetType;
     * it starts at 0.
     */
    private int getType = 0;
    private String relid = "";
    private String createTime = "";
    private String department = "";
    private String homeworkAnswerID = "";

    /**
     * Starts false and changes only through setIsSelect; it is independent of isDone and every
     * other field.
     */
    private boolean isSelect = false;

    /**
     * The only field with no default, so getSpeech returns null until setSpeech is called. When it
     * is non-null, Java serialization of this object also needs the Speech instance to be
     * serializable, or writing the object fails.
     */
    private Speech speech;


    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getJtime() {
        return jtime;
    }

    public void setJtime(String jtime) {
        this.jtime = jtime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRelid() {
        return relid;
    }

    public void setRelid(String relid) {
        this.relid = relid;
    }

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public Speech getSpeech() {
        return speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }

    @Override
    public String toString() {
        // Strings that were set to null print as the text null. speech is rendered through its own
        // toString, or as null when unset.
        return "FamilyHomework{" +
                "id='" + id + '\'' +
                ", classID='" + classID + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", uploadTime=" + uploadTime +
                ", deadlineTime=" + deadlineTime +
                ", jtime='" + jtime + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", subjectname='" + subjectname + '\'' +
                ", homeworkDescribe='" + homeworkDescribe + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", creator='" + creator + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", isDone='" + isDone + '\'' +
                ", getType=" + getType +
                ", relid='" + relid + '\'' +
                ", createTime='" + createTime + '\'' +
                ", department='" + department + '\'' +
                ", isSelect=" + isSelect +
                ", speech=" + speech +
                '}';
    }
}
