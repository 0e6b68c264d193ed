/*
 * Carries one class's row in a teacher's homework detail list: the class name, an id for the pad
 * client, counts of members, uploads, checks and signatures, a deadline and several display
 * strings. Most string fields start as the empty string, so their getters return "" rather than
 * null unless a setter stores null. relId has no such default and starts null. All counters start
 * at zero, and signature is an int flag whose own comment gives 0 as not signed and 1 as signed.
 * No setter checks or derives any other field.
 */
package com.fennorix.psdapp.bean.homework.teacher;

/**
 * 教师作业详情-作业模块-item实体类
 */
public class ClassItemHomeworkOfTeacherNew {
    //班级名字
    private String className = "";
    //pad端用id
    private String relId;
    private String name = "";
    private String audioUrl = "";

    //作业批改人数
    private int checkNum;
    // 班级全部人数
    private int memberTotal;
    /**
     * uploadNum is independent of checkNum and memberTotal; nothing here keeps the three counts
     * consistent with each other.
     */
    private int uploadNum;

    /**
     * homeworkType and getType are separate int codes, each 1 or 2 per their comments; setting one
     * never changes the other.
     */
    private int homeworkType; //作业类型：1:作业类型 2:检测类型
    private String homeworkStatus = "";
    private String homeworkSubmitPeople = "";
    private String homeworkCorrectPeople = "";
    private String homeworkOperating = "";
    /**
     * deadlineTime is a raw long with no unit fixed here; it stays 0 until set.
     */
    private long deadlineTime;
    private int getType;// 作业类型 1-布置作业；2-检测表
    private int signature = 0; //是否签字，为零时未签字，为1时已签字
    private int signatureNum = 0; //签字数量
    /**
     * 消息推送
     */
    private int isSendMsgStudent;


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
     * toString wraps the string fields in single quotes, so an unset relId prints as relId='null'
     * while an empty default prints as name=''.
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
