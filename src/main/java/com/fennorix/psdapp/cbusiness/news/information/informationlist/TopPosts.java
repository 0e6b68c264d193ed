/*
 * Mutable holder of a pinned post's boxed Long id and image url string, with plain getters and
 * setters; the id is null until set.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A pinned post shown in the banner.
 */
@NotProguard
public class TopPosts {
    private Long postId;
    private String imageUrl;

    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
