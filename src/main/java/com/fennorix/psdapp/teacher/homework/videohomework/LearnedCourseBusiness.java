/*
 * Raw form of a study record. Its duration is a number of seconds, unlike LearnedCourse, which
 * keeps only display text.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 服务器返回的一条学习记录：学生与他观看课程的时长（秒）
 */
@NotProguard
public class LearnedCourseBusiness {
    private long userId;
    private String trueName;
    /**
     * Held as a long count of seconds, so formatting it for display is left to the caller.
     */
    private long watchDuration;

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

    public long getWatchDuration() {
        return watchDuration;
    }

    public void setWatchDuration(long watchDuration) {
        this.watchDuration = watchDuration;
    }
}
