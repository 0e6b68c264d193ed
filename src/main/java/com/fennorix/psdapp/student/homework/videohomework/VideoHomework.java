/*
 * Holds the display fields of one video homework, filled by DoVideoHomeworkPresenter. The subject
 * and deadline getters return ready-to-show text by prefixing the stored value with a fixed label,
 * while the other getters return values unchanged.
 */
package com.fennorix.psdapp.student.homework.videohomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class VideoHomework {
    private String subjectName;
    private String deadlineTime;
    private String videoTitle;
    private long videoId;
    private String studentTime;

    public String getSubjectName() {
        // String concatenation turns a null subject into the label followed by "null"; the
        // deadline getter behaves the same way.
        return "科目：" + subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getDeadlineTime() {
        return "截止时间：" + deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getStudentTime() {
        return studentTime;
    }

    public void setStudentTime(String studentTime) {
        this.studentTime = studentTime;
    }
}
