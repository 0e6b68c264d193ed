/*
 * Read-only. deadlineTime stays a string, so any time comparison must parse it with the pattern in
 * the class comment first.
 */
package com.fennorix.psdapp.student.homework.videohomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 视频作业详情: 科目, 截止时间 ("yyyy-MM-dd HH:mm:ss") 和作业视频
 */
@NotProguard
public class VideoHomeworkBusiness {

    private String subjectName;
    private String deadlineTime;
    private Video video;

    public String getSubjectName() {
        return subjectName;
    }

    public String getDeadlineTime() {
        return deadlineTime;
    }

    /**
     * Null when no video was set, so a chained call such as getVideo().getVideoTitle() needs a
     * check first.
     */
    public Video getVideo() {
        return video;
    }

    @NotProguard
    public static class Video {
        private String videoTitle;
        /**
         * A primitive long, so a missing id reads 0.
         */
        private long videoId;

        public String getVideoTitle() {
            return videoTitle;
        }

        public long getVideoId() {
            return videoId;
        }
    }
}
