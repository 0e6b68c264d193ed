/*
 * Serializable holder for one premium video homework, so it can be written with Java
 * serialization, for example into a Bundle. Every field it refers to is a String, primitive or
 * long, so the whole object serializes without further classes.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 精品视频作业
 */
@NotProguard
public class VideoHomeworkFine implements Serializable {

    /**
     * A String here, while videoId is a long; callers must not mix the two types.
     */
    private String homeworkId;
    private String homeworkName;
    /**
     * Has a setter, but no getter in this class reads it.
     */
    private int homeworkType;
    private long videoId;
    private String videoImgUrl;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }
}
