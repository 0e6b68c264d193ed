/*
 * Holds only the explaining video's id, which stays null when it is not provided.
 */
package com.fennorix.psdapp.student.weektest.databasebean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 失分知识点的讲解视频
 */
@NotProguard
public class VideoInfo {
    private Long videoId;

    public Long getVideoId() {
        return videoId;
    }
}
