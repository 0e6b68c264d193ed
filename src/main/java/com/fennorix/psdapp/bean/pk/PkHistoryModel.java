/*
 * Records one past PK match: its id, its start time as a string of epoch milliseconds, and the
 * challenging and challenged players. getTimeDesc parses startTime and renders it as month-day
 * hour:minute, or gives "0" when startTime is empty.
 */
package com.fennorix.psdapp.bean.pk;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

/**
 * PK历史记录
 *
 */
public class PkHistoryModel {
    private String id;
    //玩的时间
    private String startTime;
    //挑战
    private PKPerson defier;
    //被挑战
    private PKPerson rival;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public PKPerson getDefier() {
        return defier;
    }

    public void setDefier(PKPerson defier) {
        this.defier = defier;
    }

    public PKPerson getRival() {
        return rival;
    }

    public void setRival(PKPerson rival) {
        this.rival = rival;
    }

    public String getTimeDesc() {
        // Long.parseLong throws NumberFormatException on non-numeric text, and nothing here
        // catches it.
        return TextUtils.isEmpty(startTime) ? "0" : dateToMillionTime(Long.parseLong(startTime));
    }

    public static String dateToMillionTime(long timeMillis) {
        // Builds a new SimpleDateFormat on each call, so no formatter is shared between threads.
        // The long is boxed and formatted as a Number using the default locale and time zone; e.g.
        // 0 renders "01-01 00:00" in UTC.
        return new SimpleDateFormat("MM-dd HH:mm").format(timeMillis);

    }
}
