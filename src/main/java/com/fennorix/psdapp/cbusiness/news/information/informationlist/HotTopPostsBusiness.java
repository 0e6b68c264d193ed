/*
 * Read-only holder of one post entry: a boxed Long id that may be null, a title, a logo string and
 * an int reply count that is 0 when unset.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A hot or pinned post as the top-post service sends it.
 */
@NotProguard
public class HotTopPostsBusiness {
    private Long postId;
    private String title;
    private String logo;
    private int replyCount;

    public Long getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
