/*
 * Serializable read-only holder of an author's long user id and true name; getters only, and
 * userId is 0 when unset.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;

/**
 * The author of an article, comment or reply.
 */
@NotProguard
public class ArticleInfoUser implements Serializable {
    private long userId;
    private String trueName;

    public long getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }
}
