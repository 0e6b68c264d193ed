/*
 * Holds one banner ad's image and link. There are only getters, so the fields are filled without
 * this class's own methods.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One banner ad: its image and the link it opens.
 */
@NotProguard
public class ActionAdItem {
    private String image;
    private String href;

    public String getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }
}
