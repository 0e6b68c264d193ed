/*
 * Carries the media ids attached to a video playback record. PlaybackManager parses it from the
 * JSON passed to play(), overwrites the platform homework id in homework mode, and turns it back
 * into JSON with Gson for the record's source field. The field names double as the JSON keys, so
 * renaming a field changes the uploaded format.
 */
package com.fennorix.psdapp.common.third.ht;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 播放视频传递给课嗨服务器的媒体数据
 */
@NotProguard
public class PlayVideoMediaEntity implements Serializable {

    /**
     * Each id defaults to the string "0" rather than null. Gson builds the object through its
     * no-argument constructor, so JSON missing a key still serializes that key as "0".
     */
    private String homeworkPlatformId = "0"; // 作业对应的平台作业id
    private String homeworkId = "0"; // 作业id
    private String relId = "0"; // 作业与老师关系id
    private String questionId = "0"; // 题目id
    private String kid = "0"; // 知识点id
    /**
     * channelCode alone defaults to an empty string, not "0".
     */
    private String channelCode = "";

    public String getHomeworkPlatformId() {
        return homeworkPlatformId;
    }

    public void setHomeworkPlatformId(String homeworkPlatformId) {
        this.homeworkPlatformId = homeworkPlatformId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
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

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    @Override
    public String toString() {
        return "PlayVideoMediaEntity{" +
                "homeworkPlatformId='" + homeworkPlatformId + '\'' +
                ", homeworkId='" + homeworkId + '\'' +
                ", relId='" + relId + '\'' +
                ", questionId='" + questionId + '\'' +
                ", kid='" + kid + '\'' +
                ", channelCode='" + channelCode + '\'' +
                '}';
    }
}
