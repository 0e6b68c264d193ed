/*
 * Models one homework item as a student sees it in a list, with almost every field a string that
 * defaults to "" or "0" instead of null. Besides plain accessors, it derives two values: a
 * month-day text for the creation time, and whether the deadline has passed. The deadline check
 * uses timestemp rather than the live clock unless timestemp is empty. The unfinished-homework
 * list changes isDone and homeworkAnswerID on these objects in place after an answer is submitted.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.text.TextUtils;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Notes:
 * 老师布置的作业列表 item
 ****/

@NotProguard
public class StudentHomework implements Serializable{
    /**
     * Milliseconds as a decimal string. isDeadline reads it with Long.parseLong, so a non-numeric
     * value throws NumberFormatException.
     */
    private String timestemp = "0";//消息发送时间
    private String id = "";//唯一ID
    private String classID = "";//班级标识
    private String creator = ""; //创建人标识
    private String audioUrl = ""; //语音附件地址
    private String creatorName = ""; //创建人姓名
    private String homeworkId = "";
    private String homeworkType = "0";
    private String relId = "";
    private String deadlineTime = ""; //截止时间
    private String createTime = ""; //创建时间
    private String getType = "0"; //作业新建类型
    private String department = ""; //创建人兼任哪个部门的教师标识
    private String subjectId = "";
    private String subjectName = "";
    private String name = "";//作业标题
    private String homeworkDescribe = "";//作业描述
    private String homeworkAnswerID = "";//作业答案ID
    /**
     * The unfinished list sets this to "2" when an answer screen returns successfully for the row.
     */
    private String isDone = "";//作业是否完成
    private String isSubmit = "";//作业是否提交
    private String correctLevel = "";//正确等级
    private String signature ="0";
    private String signatureStatus = "0";


    private boolean isDis = false;
    private boolean isSelect;
    /**
     * Because the class is Serializable, speech must be null or itself Serializable for
     * serialization to succeed.
     */
    private Speech speech;

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public String getTimestemp() {
        return timestemp;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getCareatTimeDesc(){
        // An empty createTime yields "0". Otherwise Util.parseTime parses createTime with the
        // MM-dd pattern, and the resulting millisecond value is formatted back as MM-dd.
        return TextUtils.isEmpty(createTime)?"0":dateToMillionTime(Util.parseTime(String.valueOf(createTime),"MM-dd"));
    }

    public String dateToMillionTime(long dateLong) {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // It uses the default time zone, and format accepts the boxed Long as milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(Long.valueOf(dateLong));
    }

    public boolean isDeadline() {
        boolean isDeadline=false;
        if (!TextUtils.isEmpty(deadlineTime)){
            // An empty timestemp is replaced by the current time and written back into the field,
            // so later calls compare against that first moment rather than a fresh clock.
            if (TextUtils.isEmpty(timestemp)){
                timestemp= System.currentTimeMillis()+"";
            }

            // The deadline counts as passed when the timestamp is at or after the parsed deadline.
            // With timestemp "1000" and a parsed deadline of 1000 this returns true; with
            // timestemp "999" it returns false. The default "0" is not empty, so it is compared as
            // it stands.
            if (Long.parseLong(timestemp)>=Util.parseTime(deadlineTime,"yyyy-MM-dd HH:mm:ss")){
                isDeadline=true;
            }

        }
        // An empty deadlineTime means no deadline, so the result stays false.
        return  isDeadline;
    }

    @Override
    public String toString() {
        // Lists every field except timestemp, homeworkType and isDis.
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
}
