/*
 * Serializable holder for one entry of the college-student list, with string fields for the post
 * plus two int flags set while the list is built. index chooses the row layout. first marks where
 * a list or a year section begins. Both ints default to 0 until set, which matches none of the
 * documented values.
 */
package com.fennorix.psdapp.bus.example.Collegestudent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One post of a college student as the college-student list shows it. Index 1 is a post row, 2 a year divider row; first is 1 on the first post of the list and 2 on the first post under a later year.
 */
public class CollegeStudentBean implements Serializable {
    private String context;
    private String createTime;
    private String year;
    private String imgRes;
    private String laud;
    private String trendId;
    /**
     * 1 means a post row and 2 a year divider row. Any other value, including the default 0, is
     * outside these two kinds.
     */
    private int index;
    /**
     * 1 on the list's first post, 2 on the first post under a later year. Other posts keep their
     * existing value, 0 unless set.
     */
    private int first;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getImgRes() {
        return imgRes;
    }

    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    public String getLaud() {
        return laud;
    }

    public void setLaud(String laud) {
        this.laud = laud;
    }

    public String getTrendId() {
        return trendId;
    }

    public void setTrendId(String trendId) {
        this.trendId = trendId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

}
