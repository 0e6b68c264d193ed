/*
 * Data holder for one PK history entry, holding an id, a start time and the two participants
 * (defier and rival), filled in by name. It also turns the start time into the short label the
 * history row shows.
 */
package com.fennorix.psdapp.student.pk.score;

import android.text.TextUtils;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.text.SimpleDateFormat;

@NotProguard
public class PkHistoryModel {
    private String id;
    private String startTime;
    private PKHistoryDetyail defier;
    private PKHistoryDetyail rival;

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

    public PKHistoryDetyail getDefier() {
        return defier;
    }

    public void setDefier(PKHistoryDetyail defier) {
        this.defier = defier;
    }

    public PKHistoryDetyail getRival() {
        return rival;
    }

    public void setRival(PKHistoryDetyail rival) {
        this.rival = rival;
    }

    /**
     * startTime holds epoch milliseconds as text; null or empty gives the literal "0", and
     * non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public String getTimeDesc() {
        return TextUtils.isEmpty(startTime) ? "0" : dateToMillionTime(Long.parseLong(startTime));
    }

    /**
     * Formats milliseconds as month-day hour:minute in the device's default time zone; a new
     * formatter per call avoids sharing a SimpleDateFormat, which keeps state between calls.
     */
    public static String dateToMillionTime(long millseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return simpleDateFormat.format(millseconds);
    }
}
