/*
 * Bean for one image in a picking list: its path, whether it is selected, and a last-change time
 * as a long. The fields start as null, false and 0.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class Image {

    private String path;

    private boolean isSeleted;

    private long lastChanegTime;

    public long getLastChanegTime() {
        return lastChanegTime;
    }

    public void setLastChanegTime(long lastChanegTime) {
        this.lastChanegTime = lastChanegTime;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setIsSeleted(boolean isSeleted) {
        this.isSeleted = isSeleted;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
