/*
 * Serializable bean carrying one announcement's fields, all as strings, set and read through plain
 * accessors with no parsing or checks. Its ids link it to its class and its creator and, when
 * present, to a homework or a meeting.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One class announcement as the class announcement list shows it.
 */
public class ClassAnn implements Serializable {
    private String noticeID;
    private String noticeName;
    private String noticeBrief;
    private String classID;
    /**
     * Kept as raw text in whatever form it arrived; sorting or formatting by time needs parsing
     * elsewhere.
     */
    private String createTime;
    private String creatorID;
    /**
     * Either link id stays null when the announcement carries none, so check it before using it.
     */
    private String homeWorkId;
    private String meetingID;
    /**
     * A count stored as text, so "12" must be parsed before any arithmetic, and the value is null
     * until set.
     */
    private String timesOfView;
    /**
     * Free text; this class gives its values no meaning.
     */
    private String type;

    public String getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public String getNoticeBrief() {
        return noticeBrief;
    }

    public void setNoticeBrief(String noticeBrief) {
        this.noticeBrief = noticeBrief;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public String getHomeWorkId() {
        return homeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public String getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(String meetingID) {
        this.meetingID = meetingID;
    }

    public String getTimesOfView() {
        return timesOfView;
    }

    public void setTimesOfView(String timesOfView) {
        this.timesOfView = timesOfView;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
