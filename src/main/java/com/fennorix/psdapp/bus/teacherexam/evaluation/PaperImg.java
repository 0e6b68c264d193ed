/*
 * Plain holder for one grid tile: a key and an add flag with accessors, and no logic.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation;

/**
 * One tile of the paper grid: a stored image by its resource key, or the "add" tile.
 */
public class PaperImg {
    private String key;
    /**
     * False on a new object, so a tile is an image tile until setIsAdd(true).
     */
    private boolean isAdd;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
