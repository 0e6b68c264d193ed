/*
 * Plain holder for the signed-in user's points figures, filled by setters or a deserialiser and
 * read through getters. Every field stays null until it is set, and no field is parsed or checked
 * as a number.
 */
package com.fennorix.psdapp.bean.more.points;

/**
 * The signed-in user's points: the total, the level with its progress, today's gain and what is
 * left to spend. All come from the server as strings.
 */
public class UserPoints {
    private String total;
    private String lv;
    /**
     * Kept as the string the server sends. Callers that need a number for a progress bar must
     * parse it themselves and handle null or non-numeric text.
     */
    private String lvPercent;
    private String today;
    private String left;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getLvPercent() {
        return lvPercent;
    }

    public void setLvPercent(String lvPercent) {
        this.lvPercent = lvPercent;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }
}
