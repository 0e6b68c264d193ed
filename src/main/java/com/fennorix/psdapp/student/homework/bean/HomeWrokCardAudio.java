/*
 * Read-only pair of strings with no setters; both read null until filled from outside the class.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 答题卡中的一条作业音频, audioUrl 是相对 mp3 路径
 */
@NotProguard
public class HomeWrokCardAudio {

    private String id;
    private String audioUrl;

    public String getId() {
        return id;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
