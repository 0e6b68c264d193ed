/*
 * Read-only holder of one comment: author id and name, text, and a creation time kept as a string,
 * so callers must parse it themselves.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A comment on a news item.
 */
@NotProguard
public class Comments {
    private String userId;
    private String trueName;
    private String commentContent;
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
