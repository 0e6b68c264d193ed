/*
 * Holds one recording row: a numeric userId, the student's name, the audio address and the
 * duration. durationTime is a string, so turning it into seconds is up to the reader; a missing
 * userId reads as 0, and missing strings read as null.
 */
package com.fennorix.psdapp.teacher.homework.classvoicelist;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 班级里一位学生对一篇文章的朗读：学生、录音地址与朗读时长
 */
@NotProguard
public class ClassUserVoice {
    private long userId;
    private String trueName;
    private String audioUrl;
    private String durationTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }
}
