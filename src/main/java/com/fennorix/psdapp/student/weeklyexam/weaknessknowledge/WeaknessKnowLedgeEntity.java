/*
 * Data record for one weak knowledge point as read by the adapters and the activity. It holds the
 * id and name, wrong-answer count, subject, last wrong time as a string, resolved status and
 * optional video info. All fields are wrapper or object types and are null until set.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.student.vipimprovescore.VideoInFoEntity;

@NotProguard
public class WeaknessKnowLedgeEntity {
    private Long kid;
    private String kidName;
    private Integer wrongNum;
    private Integer subjectId;
    /**
     * Kept as text and formatted to a month and day by TimeUtils when shown.
     */
    private String lastWrongTime;
    /**
     * The adapter treats 1 as resolved and 0 as unresolved.
     */
    private Integer status;
    private VideoInFoEntity videoInfo;

    public Long getKid() {
        return kid;
    }

    public void setKid(Long kid) {
        this.kid = kid;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public Integer getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(Integer wrongNum) {
        this.wrongNum = wrongNum;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getLastWrongTime() {
        return lastWrongTime;
    }

    public void setLastWrongTime(String lastWrongTime) {
        this.lastWrongTime = lastWrongTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public VideoInFoEntity getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInFoEntity videoInfo) {
        this.videoInfo = videoInfo;
    }

}
