/*
 * Holds one finished homework for reading only. The boxed fields subjectId, correctRate and
 * mistakes stay null when the data leaves them out, while homeworkId falls back to 0, and score is
 * kept as text.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A finished homework or week exam of the improve-score page: its name, subject, result and the
 * explaining video.
 */
@NotProguard
public class WeekExamScoreDistriButionsEntity {

    private long homeworkId;
    private String homeworkName;
    private Integer subjectId;
    private String teacherName;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String uploadTime;
    /**
     * Unboxing a missing correctRate or mistakes value into an int throws a NullPointerException,
     * so check for null first.
     */
    private Integer correctRate;
    private Integer mistakes;
    private String score;
    /**
     * Stays null when the data has no video, so check it before reading the video id.
     */
    private VideoInFoEntity videoInfo;

    public long getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public Integer getCorrectRate() {
        return correctRate;
    }

    public Integer getMistakes() {
        return mistakes;
    }

    public String getScore() {
        return score;
    }

    public VideoInFoEntity getVideoInfo() {
        return videoInfo;
    }
}
