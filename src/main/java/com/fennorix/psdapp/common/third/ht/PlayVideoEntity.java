/*
 * A playback record that is filled only through setters; nothing here reads the fields back or
 * checks that duration agrees with endTime minus beginTime.
 */
package com.fennorix.psdapp.common.third.ht;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 上传课嗨服务器的播放记录
 */
@NotProguard
public class PlayVideoEntity {

    private long videoId;// 视频ID
    /**
     * Holds JSON as a string, so it is carried as text inside this record rather than as a nested
     * object.
     */
    private String source;// PlayVideoMediaEntity 的json
    private long beginTime;// 开始播放时间
    private long endTime;// 结束播放时间
    private long duration;// 播放时长, 毫秒

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
