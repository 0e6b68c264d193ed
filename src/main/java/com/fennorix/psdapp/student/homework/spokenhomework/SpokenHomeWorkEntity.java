/*
 * A read-only pair of strings; mediaId and content both read null until set from outside the
 * class.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 口语作业题目列表 (questionList) 中的一道题
 */
@NotProguard
public class SpokenHomeWorkEntity {

    private String mediaId;
    private String content;

    public String getMediaId() {
        return mediaId;
    }

    public String getContent() {
        return content;
    }
}
