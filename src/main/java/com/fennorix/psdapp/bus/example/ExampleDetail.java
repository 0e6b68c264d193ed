/*
 * Carries one forum topic for a list row as plain fields with getters and setters and no logic of
 * its own. Per the class comment, a list reads index and first to pick the row layout and whether
 * a year heading goes above it, and reads the text fields for display. Being Serializable, a whole
 * row can be put in a Bundle or Intent extra.
 */
package com.fennorix.psdapp.bus.example;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One topic of the example / classmate forums as the lists show it. Index 1 is a topic row, 2 a year divider row; first is 1 on the first post of the list and 2 on the first post under a later year.
 */
public class ExampleDetail implements Serializable {
    private String topicId;
    private String topicName;
    private String content;
    private String createTime;
    /**
     * Kept as text next to createTime; nothing here derives one from the other, so both must be
     * set.
     */
    private String year;
    private String createUserId;
    private String createUserName;
    private String areaName;
    private String imgRes;
    /**
     * Row kind as the class comment gives it; a new object holds 0, which is neither kind, until
     * setIndex runs.
     */
    private int index;
    /**
     * An int count, unlike replyNum, which stays text and needs parsing and a null check before
     * any arithmetic.
     */
    private int laudNum;
    private String replyNum;
    private String sourceChannel;
    /**
     * Defaults to 0, the value for a post that starts no group.
     */
    private int first;
    private String schoolId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getImgRes() {
        return imgRes;
    }

    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLaudNum() {
        return laudNum;
    }

    public void setLaudNum(int laudNum) {
        this.laudNum = laudNum;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

}
