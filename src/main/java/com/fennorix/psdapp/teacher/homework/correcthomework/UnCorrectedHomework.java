/*
 * Holds one homework entry as plain mutable fields, with a getter and setter per field and no
 * logic or validation between them. Numeric fields start at zero and name and className at null,
 * while the three string fields initialised below start empty.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class UnCorrectedHomework {

    private long relId;
    private String name;
    private long deadlineTime;
    /**
     * getType and homeworkType are raw ints; nothing here checks their range, so any value a
     * caller sets is returned unchanged.
     */
    private int getType;
    private int homeworkType;
    private String className;
    /**
     * uploadNum and checkNum are stored independently; the class does not enforce that one stays
     * within the other.
     */
    private int uploadNum;
    private int checkNum;
    /**
     * Because these three start as empty strings, a fresh instance returns "" rather than null
     * from their getters, though a setter can still store null.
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
