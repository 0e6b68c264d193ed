/*
 * Serializable read-only holder of a post's boxed Long id, title and creation time.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;

/**
 * The post a reply belongs to.
 */
@NotProguard
public class Post implements Serializable {
    private Long postId;
    private String title;
    /**
     * Starts as the string "0", so getCreateTime returns "0" rather than null when no time was
     * set.
     */
    private String createTime = "0";

    public Long getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }
}
