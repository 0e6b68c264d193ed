/*
 * Holds the home screen banner list with a status flag. A status of 0 hides the banner whatever
 * the list holds.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.util.List;

/**
 * The banner ads of the home screen; status 0 shows none.
 */
@NotProguard
public class HomeAd {
    private int status;
    private List<ActionAdItem> list;

    public int getStatus() {
        return status;
    }

    public List<ActionAdItem> getList() {
        return list;
    }
}
