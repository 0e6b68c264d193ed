/*
 * Serializable record for one student homework entry, made mostly of string fields with plain
 * getters and setters plus a selection flag, an isDis flag and a Speech attachment. Most string
 * fields start as "" and a few as "0", so they are not null unless a setter stores null. Two
 * values are derived on demand. getCareatTimeDesc turns createTime into month-day text through
 * Util.parseTime and SimpleDateFormat. isDeadline compares timestemp with deadlineTime parsed as
 * yyyy-MM-dd HH:mm:ss, and it is the only method besides the setters that writes a field.
 */
package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.text.TextUtils;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 功能说明：学生作业记录
 */
@NotProguard
public class StudentHomework implements Serializable {

    private String id = "";
    /**
     * Kept as decimal epoch milliseconds because isDeadline feeds it to Long.parseLong. The
     * default "0" is earlier than any deadline after 1970, so isDeadline reports false until a
     * real timestamp is set.
     */
    private String timestemp = "0";// 用于 isDeadline 比较的时间戳
    private String classID = "";
    private String creator = "";
    private String audioUrl = "";
    private String creatorName = "";
    private String homeworkId = "";
    private String homeworkType = "0";
    private String relId = "";
    /**
     * An empty value means no deadline: isDeadline then returns false without parsing anything or
     * touching timestemp.
     */
    private String deadlineTime = "";
    /**
     * An empty value makes getCareatTimeDesc return "0" instead of a date.
     */
    private String createTime = "";
    private String getType = "0";
    private String department = "";
    private String subjectId = "";
    private String subjectName = "";
    private String name = "";
    private String homeworkDescribe = "";
    private String homeworkAnswerID = "";
    private String isDone = "";
    private String isSubmit = "";
    private String correctLevel = "";

    private boolean isSelect;//是否选中

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    private boolean isDis = false;


    public String getTimestemp() {
        return timestemp;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    /**
     * Null until setSpeech is called; toString then prints it as "null".
     */
    private Speech speech;
    private String signature = "0";//显示已签收或签收
    private String signatureStatus = "0";//签收状态

    @Override
    public String toString() {
        // Lists every field except timestemp and isDis, so those two never show up in logs built
        // from this string.
        return "StudentHomework{" +
                "id='" + id + '\'' +
                ", classID='" + classID + '\'' +
                ", creator='" + creator + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", relId='" + relId + '\'' +
                ", deadlineTime='" + deadlineTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", getType='" + getType + '\'' +
                ", department='" + department + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", name='" + name + '\'' +
                ", homeworkDescribe='" + homeworkDescribe + '\'' +
                ", homeworkAnswerID='" + homeworkAnswerID + '\'' +
                ", isDone='" + isDone + '\'' +
                ", isSubmit='" + isSubmit + '\'' +
                ", correctLevel='" + correctLevel + '\'' +
                ", isSelect=" + isSelect +
                ", speech=" + speech +
                ", signature='" + signature + '\'' +
                ", signatureStatus='" + signatureStatus + '\'' +
                '}';
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public String getCorrectLevel() {
        return correctLevel;
    }

    public void setCorrectLevel(String correctLevel) {
        this.correctLevel = correctLevel;
    }

    public Speech getSpeech() {
        return speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    /**
     * An empty createTime yields "0" without parsing. Otherwise the milliseconds from
     * Util.parseTime, read with the pattern MM-dd, are formatted back as MM-dd.
     */
    public String getCareatTimeDesc() {
        return TextUtils.isEmpty(createTime) ? "0" : dateToMillionTime(Util.parseTime(String.valueOf(createTime), "MM-dd"));
    }

    /**
     * Formats epoch milliseconds as month-day in the default time zone and locale, so a value
     * falling on 5 March gives "03-05". Each call builds its own SimpleDateFormat, so no formatter
     * instance is shared between threads.
     */
    public String dateToMillionTime(long dateTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        return dateFormat.format(dateTime);
    }

    /**
     * Returns true once the stored timestamp has reached the deadline, with equality counting as
     * reached. For example, timestemp "1700000000000" and a deadline parsing to 1699999999000
     * gives true, while timestemp "0" gives false.
     */
    public boolean isDeadline() {
        boolean isFlag = false;
        if (!TextUtils.isEmpty(deadlineTime)) {
            if (TextUtils.isEmpty(timestemp)) {
                // Runs only when a deadline exists. An empty or null timestamp is replaced with
                // the current time and kept in the field, so later calls compare against that same
                // instant rather than a fresh clock reading.
                timestemp = System.currentTimeMillis() + "";
            }
            // The deadline must follow yyyy-MM-dd HH:mm:ss. The result is only as good as what
            // Util.parseTime returns for other text.
            long time = Util.parseTime(String.valueOf(deadlineTime), "yyyy-MM-dd HH:mm:ss");
            // A non-numeric timestemp, such as "abc" stored through the setter, makes
            // Long.parseLong throw NumberFormatException here. Null cannot reach this point
            // because it was replaced above.
            if (Long.parseLong(timestemp) >= time) {//过期
                isFlag = true;
            }
        }
        return isFlag;
    }
}
