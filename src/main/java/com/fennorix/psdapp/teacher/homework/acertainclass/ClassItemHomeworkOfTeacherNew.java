/*
 * Holds one homework record of a class as the teacher sees it: first parsed from the server's
 * list, then filled with derived display text. The counts, type and deadline come from the
 * response. The presenter then sets the class name, status, action label and both progress strings
 * from those counts and the current time. Text fields start as empty strings so unset ones read as
 * "", and relId is the one exception.
 */
package com.fennorix.psdapp.teacher.homework.acertainclass;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ClassItemHomeworkOfTeacherNew {
    /**
     * Overwritten for each item with the name the view reports, rather than kept from the parsed
     * record.
     */
    private String className = "";  //班级名称

    private String name = "";
    /**
     * Types 2240000 and 2240100 get a different publish wording in the presenter's action label.
     */
    private int homeworkType;
    private int memberTotal;
    /**
     * Submission count: the presenter shows it over memberTotal and also uses it as the
     * denominator of the graded line.
     */
    private int uploadNum;
    /**
     * After the deadline, a value equal to uploadNum makes the status completed, for example 0 of
     * 0 or 25 of 25. Any other value makes it awaiting grading.
     */
    private int checkNum;
    /**
     * The presenter compares this against System.currentTimeMillis(): earlier times give not yet
     * due, and equal or later times hand the decision to the counts.
     */
    private long deadlineTime;
    /**
     * The only String field with no empty default, so it is null until set.
     */
    private String relId;
    private String audioUrl = "";
    private int isSendMsgStudent;

    private int getType;

    //作业状态
    private String homeworkStatus = "";

    /**
     * Both progress strings are built by the presenter as a label, a count, a slash and a total.
     * The submitted one is uploads over members, and the graded one is checks over uploads.
     */
    private String homeworkSubmitPeople = "";   //已提交人数统计
    private String homeworkCorrectPeople = "";   //已批改人数统计

    //作业操作
    private String homeworkOperating = "";

    /**
     * signature and signatureNum start at zero, and the presenter neither reads nor sets them.
     */
    private int signature = 0;
    private int signatureNum = 0;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public int getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(int memberTotal) {
        this.memberTotal = memberTotal;
    }

    public int getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getIsSendMsgStudent() {
        return isSendMsgStudent;
    }

    public void setIsSendMsgStudent(int isSendMsgStudent) {
        this.isSendMsgStudent = isSendMsgStudent;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    /**
     * The presenter stores one of its three status labels here. The derived action label is chosen
     * from this same value.
     */
    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getHomeworkOperating() {
        return homeworkOperating;
    }

    public void setHomeworkOperating(String homeworkOperating) {
        this.homeworkOperating = homeworkOperating;
    }

    public String getHomeworkSubmitPeople() {
        return homeworkSubmitPeople;
    }

    public void setHomeworkSubmitPeople(String homeworkSubmitPeople) {
        this.homeworkSubmitPeople = homeworkSubmitPeople;
    }

    public String getHomeworkCorrectPeople() {
        return homeworkCorrectPeople;
    }

    public void setHomeworkCorrectPeople(String homeworkCorrectPeople) {
        this.homeworkCorrectPeople = homeworkCorrectPeople;
    }

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public int getSignature() {
        return signature;
    }

    public void setSignature(int signature) {
        this.signature = signature;
    }

    public int getSignatureNum() {
        return signatureNum;
    }

    public void setSignatureNum(int signatureNum) {
        this.signatureNum = signatureNum;
    }

    /**
     * Renders every field, including the derived display strings, in declaration-independent
     * order.
     */
    @Override
    public String toString() {
        return "ClassItemHomeworkOfTeacherNew{" +
                "className='" + className + '\'' +
                ", relId='" + relId + '\'' +
                ", name='" + name + '\'' +
                ", homeworkType=" + homeworkType +
                ", getType=" + getType +
                ", memberTotal=" + memberTotal +
                ", uploadNum=" + uploadNum +
                ", checkNum=" + checkNum +
                ", deadlineTime=" + deadlineTime +
                ", audioUrl='" + audioUrl + '\'' +
                ", isSendMsgStudent=" + isSendMsgStudent +
                ", homeworkStatus='" + homeworkStatus + '\'' +
                ", homeworkSubmitPeople='" + homeworkSubmitPeople + '\'' +
                ", homeworkCorrectPeople='" + homeworkCorrectPeople + '\'' +
                ", homeworkOperating='" + homeworkOperating + '\'' +
                ", signature=" + signature +
                ", signatureNum=" + signatureNum +
                '}';
    }
}
