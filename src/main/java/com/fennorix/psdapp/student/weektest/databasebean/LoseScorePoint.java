/*
 * Carries one knowledge point where marks were lost: the score lost, the question count, ids, a
 * name and an attached video. The presenter builds these from the userWeekExamErrorKids list, and
 * LoseScorePointAdapter shows them.
 */
package com.fennorix.psdapp.student.weektest.databasebean;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class LoseScorePoint {

    /**
     * Boxed types let absent values stay null. The adapter checks discardScore, questionNum and
     * videoInfo for null before using them.
     */
    private Float discardScore;
    private Integer questionNum;
    private Long errorKidId;
    private Long kid;
    private String kidName;
    private VideoInfo videoInfo;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public Float getDiscardScore() {
        return discardScore;
    }

    public void setDiscardScore(Float discardScore) {
        this.discardScore = discardScore;
    }

    public Integer getUestionNum() {
        return questionNum;
    }

    public void setUestionNum(Integer questionNum) {
        this.questionNum = questionNum;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public Long getErrorKidId() {
        return errorKidId;
    }

    public void setErrorKidId(Long errorKidId) {
        this.errorKidId = errorKidId;
    }

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }
}
