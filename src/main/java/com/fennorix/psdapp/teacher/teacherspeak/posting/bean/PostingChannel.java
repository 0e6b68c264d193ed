/*
 * Channel choice in which only select can change after filling.
 */
package com.fennorix.psdapp.teacher.teacherspeak.posting.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A channel the user follows and may post to; select marks the one picked for a new post.
 */
@NotProguard
public class PostingChannel {
    private long groupId;
    private String name;
    private String logo;
    /**
     * Marks the channel picked for the new post.
     */
    private boolean select;

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
