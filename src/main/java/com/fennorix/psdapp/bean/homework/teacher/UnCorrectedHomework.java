/*
 * Holds one homework-class pairing awaiting correction, with numeric ids, times and counts, plus
 * three display strings that a caller fills in separately. Accessors store and return values
 * directly, without checks or conversion.
 */
package com.fennorix.psdapp.bean.homework.teacher;

public class UnCorrectedHomework {
    private long relId;// 关联id
    private String name;// 作业名称
    /**
     * This is a long, unlike the String deadlines in TeacherClass and SendListEntity.
     * setDeadlineTime does not touch formatDeadlineTime, so the caller must update both to keep
     * them matching.
     */
    private long deadlineTime;// 完成时间
    private int getType;// 获取方式
    private int homeworkType;
    private String className;// 班级
    private int uploadNum;// 总上传作业人数
    /**
     * setUploadNum and setCheckNum accept any int, and neither checks checkNum against uploadNum,
     * so a caller must not assume checkNum never exceeds uploadNum.
     */
    private int checkNum;// 已查阅作业人数

    /**
     * Unlike the fields above, these three start as empty strings, so their getters return a
     * non-null value until a setter stores null.
     */
    private String homeworkSubmitPeople = "";
    private String audioUrl = "";
    private String formatDeadlineTime = "";


    public long getRelId() {
        return relId;
    }

    public void setRelId(long relId) {
        this.relId = relId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public String getHomeworkSubmitPeople() {
        return homeworkSubmitPeople;
    }

    public void setHomeworkSubmitPeople(String homeworkSubmitPeople) {
        this.homeworkSubmitPeople = homeworkSubmitPeople;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    public String getFormatDeadlineTime() {
        return formatDeadlineTime;
    }

    public void setFormatDeadlineTime(String formatDeadlineTime) {
        this.formatDeadlineTime = formatDeadlineTime;
    }
}
