/*
 * Describes one device folder of pictures for a picker. setDir both stores the path and derives
 * the display name, so name is only set through it; the first picture and the count are set on
 * their own.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A folder of pictures on the device: its path, first picture and count.
 */
@NotProguard
public class ImageFolder {
    private String dir;
    private String firstImgPath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // The name is the text after the last '/'. For "/sdcard/DCIM/Camera" it is "Camera". With
        // no slash, lastIndexOf is -1 and the whole dir is used; a trailing slash gives an empty
        // name; a null dir throws.
        this.name = dir.substring(dir.lastIndexOf("/") + 1);
    }
}
