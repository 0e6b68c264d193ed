/*
 * Carries the id and start point of an explaining video, read through getters only; being
 * Serializable, it can be put in a Bundle or an Intent extra.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 讲解视频: 视频id和播放起点
 */
@NotProguard
public class VideoInFoEntity implements Serializable {

    private Long videoId;
    private String startTimePoint;

    public Long getVideoId() {
        return videoId;
    }

    public String getStartTimePoint() {
        return startTimePoint;
    }
}
