/*
 * Holds one homework entry as a student sees it. Its string getters replace empty values with
 * fallbacks: most ids, times and flags give "0", the audio URL, creator name and subject fields
 * give "", and the name and description give the placeholder 未知. getSpeech never returns null.
 * isDeadline compares timestemp with deadlineTime and can write the current clock time into
 * timestemp, and getCareatTimeDesc turns createTime into a month-day string through DateUtil.
 * toString prints the stored fields as they are, not the getter fallbacks.
 */
package com.fennorix.psdapp.bean.homework.student;

import android.text.TextUtils;

import com.fennorix.android.util.DateUtil;
import com.fennorix.psdapp.bean.homework.Speech;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class StudentHomeworkNew implements Serializable {

    private String id = "";
    /**
     * Stored as text, and isDeadline reads it with Long.parseLong, so it must hold a decimal count
     * of milliseconds or be empty or "0". isDeadline replaces an empty or "0" value with the
     * current time.
     */
    private String timestemp = "0";
    private String classID = "";
    private String creator = "";
    private String audioUrl = "" ;
    private String creatorName = "";
    private String homeworkId = "";
    private String homeworkType = "0";
    private String relId = "";
    /**
     * isDeadline reads this with the pattern yyyy-MM-dd HH:mm:ss. An empty value means there is no
     * deadline, and isDeadline then returns false.
     */
    private String deadlineTime = "";
    /**
     * getCareatTimeDesc reads this with the pattern MM-dd.
     */
    private String createTime = "";
    private String getType = "0";
    private String department = "";
    private String subjectId = "";
    private String subjectName = "";
    private String name = "";
    private String homeworkDescribe = "";
    private String homeworkAnswerID = "0";
    /**
     * Unlike most fields, getIsDone returns this as is, so an empty value stays empty.
     */
    private String isDone = "";
    private String isSubmit = "0";
    private String correctLevel = "";
    /**
     * This flag and isDis default to false, and only their own setters change them.
     */
    private boolean isSelect;
    /**
     * May stay null; getSpeech hides that from callers.
     */
    private Speech speech;
    private String signature = "0";
    private String signatureStatus  = "0";

    private boolean isDis = false ;

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public String getTimestemp() {
        // TextUtils.isEmpty treats both null and "" as empty, so setting either makes this getter
        // report "0". The same test guards each defaulting getter below.
        return TextUtils.isEmpty(timestemp)? "0" :timestemp;
    }

    public void setTimestemp(String timestemp) {
        this.timestemp = timestemp;
    }

    public String getId() {
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassID() {
        return TextUtils.isEmpty(classID) ? "0" :classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }


    public String getCreator() {
        return TextUtils.isEmpty(creator) ? "0" :creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAudioUrl() {
        return TextUtils.isEmpty(audioUrl) ? "" :audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    public String getCreatorName() {
        return TextUtils.isEmpty(creatorName) ? "" :creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }


    public String getHomeworkId() {
        return TextUtils.isEmpty(homeworkId) ? "0" :homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }


    public String getRelId() {
        return TextUtils.isEmpty(relId) ? "0" :relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getDeadlineTime() {
        return TextUtils.isEmpty(deadlineTime) ? "0" :deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getCreateTime() {
        return TextUtils.isEmpty(createTime) ? "0" :createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGetType() {
        return TextUtils.isEmpty(getType) ? "0" :getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getDepartment() {
        return TextUtils.isEmpty(department) ? "0" :department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSubjectId() {
        return TextUtils.isEmpty(subjectId) ? "" :subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return TextUtils.isEmpty(subjectName) ? "" :subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "未知" :name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeworkDescribe() {
        return TextUtils.isEmpty(homeworkDescribe) ? "未知" :homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getHomeworkAnswerID() {
        return TextUtils.isEmpty(homeworkAnswerID) ? "0" :homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

    /**
     * Returns the stored value with no fallback, so callers may get "" (the initial value) or null
     * after setIsDone(null).
     */
    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public String getCorrectLevel() {
        return TextUtils.isEmpty(correctLevel) ? "0" :correctLevel;
    }

    public void setCorrectLevel(String correctLevel) {
        this.correctLevel = correctLevel;
    }

    /**
     * A missing speech gives a fresh Speech on each call. It is not stored, so changes made to it
     * are lost and two calls return different objects.
     */
    public Speech getSpeech() {
        return speech==null? new Speech() : speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }


    public String getIsSubmit() {
        return TextUtils.isEmpty(isSubmit) ? "0" :isSubmit  ;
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
        return TextUtils.isEmpty(signature) ? "0" :signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureStatus() {
        return TextUtils.isEmpty(signatureStatus) ? "0" :signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getHomeworkType() {
        return TextUtils.isEmpty(homeworkType) ? "0" :homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    /**
     * An empty raw createTime gives "0". Otherwise createTime goes through DateUtil.dateToMillis
     * with the pattern MM-dd, and the millis are formatted back with the same pattern, so the
     * result holds only month and day.
     */
    public String getCareatTimeDesc(){
        return TextUtils.isEmpty(createTime) ? "0": dateToMillionTime(DateUtil.dateToMillis(String.valueOf(createTime),"MM-dd"));
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter is shared between calls. It uses
     * the device's default time zone and locale and prints the millis as month-day.
     */
    public String dateToMillionTime(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
        return sdf.format(time);
    }

    /**
     * 当前时间戳（为空时取本机时间）是否已到截止时间
     */
    public boolean isDeadline() {
        // Stays false when deadlineTime is empty, so an entry with no deadline is never past due.
        boolean isDeadlineTime = false;
        if (!TextUtils.isEmpty(deadlineTime)) {
            // An empty or "0" timestemp is overwritten in the field with the current clock millis,
            // so later getTimestemp calls return that time instead of "0".
            if (TextUtils.isEmpty(timestemp) || "0".equals(timestemp)) {
                timestemp = System.currentTimeMillis() +"";
            }

            long deadlineLong =  DateUtil.dateToMillis(deadlineTime,"yyyy-MM-dd HH:mm:ss");
            // The check is inclusive. With timestemp "5000" and a deadline of 5000 millis the
            // result is true, and with a deadline of 5001 it is false. A timestemp that is not a
            // decimal long makes Long.parseLong throw NumberFormatException.
            isDeadlineTime = Long.parseLong(timestemp) >= deadlineLong;
        }
        return isDeadlineTime;
    }
    @Override
    public String toString() {
        // Prints the raw field values, so empty strings and a null speech appear as stored rather
        // than as the getter fallbacks.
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
