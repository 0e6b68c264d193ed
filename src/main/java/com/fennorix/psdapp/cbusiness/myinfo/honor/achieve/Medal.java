/*
 * Holds one medal of a medal type and the counts the medal grid shows.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One medal of a medal type: hasNum 0 means not earned yet (img is shown), otherwise bImg; num is the count needed.
 */
@NotProguard
public class Medal {
    private String medalName;
    /**
     * A count absent from the data stays at the int default 0, which reads as not earned.
     */
    private int hasNum;
    private String img;
    private String bImg;
    private int num;
    private int totalNum;

    public String getMedalName() {
        return medalName;
    }

    public int getHasNum() {
        return hasNum;
    }

    public String getImg() {
        return img;
    }

    public int getNum() {
        return num;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Returns the bImg field.
     */
    public String getBImg() {
        return bImg;
    }
}
