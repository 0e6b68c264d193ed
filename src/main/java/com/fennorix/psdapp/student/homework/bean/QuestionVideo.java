/*
 * Links a question id to a video id and a time point within that video, all as primitive longs
 * that default to 0. It carries no annotation, is not Serializable and has no toString.
 */
package com.fennorix.psdapp.student.homework.bean;

public class QuestionVideo {
    private long questionId;
    private long startTimePoint;//视频中的时间点
    private long videoId;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getStartTimePoint() {
        return startTimePoint;
    }

    public void setStartTimePoint(long startTimePoint) {
        this.startTimePoint = startTimePoint;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
