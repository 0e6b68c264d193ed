/*
 * Holds one picture file's path, its last change time and whether it is currently selected, as a
 * plain mutable holder.
 */
package com.fennorix.psdapp.bean.common;

public class Image {

    /**
     * 图片的最后修改时间
     */
    private long lastChanegTime;

    /**
     * 在sdcard中的路径
     */
    private String path;

    /**
     * 此图片是否被选中
     */
    private boolean isSeleted;

    public long getLastChanegTime() {
        return lastChanegTime;
    }

    public void setLastChanegTime(long lastChanegTime) {
        this.lastChanegTime = lastChanegTime;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    /**
     * Named setIsSeleted to match the field; isSeleted() reads the same flag, which starts false.
     */
    public void setIsSeleted(boolean seleted) {
        isSeleted = seleted;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
