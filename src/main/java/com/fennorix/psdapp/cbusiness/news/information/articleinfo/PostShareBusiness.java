/*
 * Read-only holder of four strings for a share action; nothing is defaulted, so each getter
 * returns null for a part that was never filled.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * What sharing an article sends: title, digest, link and image.
 */
@NotProguard
public class PostShareBusiness {
    private String title;
    private String digest;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
