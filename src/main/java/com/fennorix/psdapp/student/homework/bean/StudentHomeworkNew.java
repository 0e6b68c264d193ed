/*
 * Holds one student homework assignment as a Serializable bean whose values are mostly strings
 * with string defaults. Most getters replace a null or empty field with a placeholder: "0" for
 * ids, times and status codes, "" for the audio URL, teacher name and subject, and "未知" for the
 * name and description. The setters store whatever they receive, so a raw field and its getter can
 * disagree. Two members derive values: getCareatTimeDesc reformats the creation time, and
 * isDeadline compares the stored timestamp with the parsed deadline, filling in the timestamp on
 * first use when it is empty.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.text.TextUtils;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 新的作业内容
 */
@NotProguard
public class StudentHomeworkNew implements Serializable {
    /**
     * Starts as "" but getId reports "0" for it, so code that compares the raw field with the
     * getter sees different values.
     */
    private String id = "";
    /**
     * Millisecond timestamp as a decimal string, which isDeadline compares with the deadline; with
     * the default "0", any deadline that parses above zero counts as not yet passed.
     */
    private String timestemp = "0"; // 当前时间
    private String classID = "";//班级ID
    private String creator = ""; //老师ID
    private String audioUrl = "";
    private String creatorName = "";//老师名字
    private String homeworkId = "";//作业ID
    private String homeworkType = "0";//作业类型
    private String relId = "";
    /**
     * Parsed by isDeadline with the pattern yyyy-MM-dd HH:mm:ss; when it is empty, getDeadlineTime
     * reports "0" while isDeadline reports not overdue.
     */
    private String deadlineTime = "";//截止时间
    private String createTime = "";//布置时间
    private String getType = "0"; //获取类型
    private String department = "";//部门
    private String subjectId = "";//科目ID
    private String subjectName = "";//科目名称
    private String name = "";//作业名称
    private String homeworkDescribe = "";//作业备注
    private String homeworkAnswerID = "0";//作业答卷ID
    /**
     * Unlike most fields, its getter returns the raw value, so callers may get "" or null.
     */
    private String isDone = ""; //作业是否做完
    private String isSubmit = "0";// 作业是否提交
    private String correctLevel = "";//阅卷状态
    /**
     * May stay null; getSpeech then hands out a fresh Speech on every call, so changes made to
     * that returned object are not kept here.
     */
    private Speech speech;
    private boolean isSelect;
    private String signature = "0";//是否需要签名
    private String signatureStatus = "0";//签名状态
    private boolean isDis = false;

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public String getTimestemp() {
        return TextUtils.isEmpty(timestemp) ? "0" : timestemp;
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
        return TextUtils.isEmpty(classID) ? "0" : classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getCreator() {
        return TextUtils.isEmpty(creator) ? "0" : creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAudioUrl() {
        return TextUtils.isEmpty(audioUrl) ? "" : audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCreatorName() {
        return TextUtils.isEmpty(creatorName) ? "" : creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getHomeworkId() {
        return TextUtils.isEmpty(homeworkId) ? "0" : homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getRelId() {
        return TextUtils.isEmpty(relId) ? "0" : relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getDeadlineTime() {
        return TextUtils.isEmpty(deadlineTime) ? "0" : deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getCreateTime() {
        return TextUtils.isEmpty(createTime) ? "0" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGetType() {
        return TextUtils.isEmpty(getType) ? "0" : getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getDepartment() {
        return TextUtils.isEmpty(department) ? "0" : department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSubjectId() {
        return TextUtils.isEmpty(subjectId) ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return TextUtils.isEmpty(subjectName) ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "未知" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeworkDescribe() {
        return TextUtils.isEmpty(homeworkDescribe) ? "未知" : homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getHomeworkAnswerID() {
        return TextUtils.isEmpty(homeworkAnswerID) ? "0" : homeworkAnswerID;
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
        return TextUtils.isEmpty(correctLevel) ? "0" : correctLevel;
    }

    public void setCorrectLevel(String correctLevel) {
        this.correctLevel = correctLevel;
    }

    public Speech getSpeech() {
        return speech == null ? new Speech() : speech;
    }

    public void setSpeech(Speech speech) {
        this.speech = speech;
    }

    public String getIsSubmit() {
        return TextUtils.isEmpty(isSubmit) ? "0" : isSubmit;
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
        return TextUtils.isEmpty(signature) ? "0" : signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignatureStatus() {
        return TextUtils.isEmpty(signatureStatus) ? "0" : signatureStatus;
    }

    public void setSignatureStatus(String signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public String getHomeworkType() {
        return TextUtils.isEmpty(homeworkType) ? "0" : homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    /**
     * Runs createTime through Util.parseTime with the pattern MM-dd and formats the resulting
     * milliseconds back as MM-dd; an empty createTime returns "0" without parsing.
     */
    public String getCareatTimeDesc() {
        return TextUtils.isEmpty(createTime) ? "0" : dateToMillionTime(Util.parseTime(String.valueOf(createTime), "MM-dd"));
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone;
     * DateFormat.format accepts the boxed long as a Number of epoch milliseconds.
     */
    public String dateToMillionTime(long millionSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(millionSeconds);
    }

    //是否过期
    public boolean isDeadline() {
        // An empty deadline means the homework is treated as never overdue.
        if (TextUtils.isEmpty(deadlineTime)) {
            return false;
        } else {
            // Writes the current time into the field, so later calls reuse this first moment
            // instead of reading the clock again.
            if (TextUtils.isEmpty(timestemp)) {
                timestemp = System.currentTimeMillis() + "";
            }
            long deadLineTimeMill = Util.parseTime(deadlineTime, "yyyy-MM-dd HH:mm:ss");
            // The exact deadline millisecond already counts as overdue: a timestamp of 1000
            // against a deadline of 1000 returns true, and 999 returns false.
            if (Long.parseLong(timestemp) >= deadLineTimeMill) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getters' placeholders, and leaves out timestemp,
        // homeworkType and isDis; speech appears as its own toString or as null.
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
