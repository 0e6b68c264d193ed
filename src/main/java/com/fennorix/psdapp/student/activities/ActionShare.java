/*
 * Three strings with getters only. Their values must be set by code outside this class, and any
 * unset field reads as null.
 */
package com.fennorix.psdapp.student.activities;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 活动页面要分享的内容：标题、链接和图片地址
 */
@NotProguard
public class ActionShare {
    private String title;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
