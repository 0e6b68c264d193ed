/*
 * A read-only notice as the server sends it, with no setters. createTime stays a string, so
 * sorting or reformatting it means parsing it with the same pattern. images and audios hold
 * addresses as strings and are null unless filled, so check them before iterating.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.cbusiness.bean.NoticeUser;
import com.fennorix.psdapp.common.annotation.NotProguard;
import java.util.List;

/**
 * A notice with its sender, pictures and recordings; createTime as yyyy-MM-dd HH:mm:ss.
 */
@NotProguard
public class NoticeDetail {
    private String title;
    private String content;
    private String createTime;
    private NoticeUser user;
    private List<String> images;
    private List<String> audios;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public NoticeUser getUser() {
        return user;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getAudios() {
        return audios;
    }
}
