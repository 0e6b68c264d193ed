/*
 * Serializable, so it can travel in Intent extras; holds a group's long id and name with getters
 * only.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;

/**
 * The channel (group) a post is in.
 */
@NotProguard
public class Channel implements Serializable {
    private long groupId;
    private String name;

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
