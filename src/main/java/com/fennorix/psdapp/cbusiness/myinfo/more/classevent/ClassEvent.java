/*
 * Holds one class event as the event list shows it: creator, name, brief, type, creation time, an
 * image list in url, and a display flag used for grouping by date.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ClassEvent {

    /**
     * ClassEventActivity parses this with Long.valueOf. A null or non-numeric value makes
     * rendering that row throw.
     */
    private String createTime;
    private String eventID;
    private String creatorName;
    private String briefOfEvent;
    private String eventName;
    private String creatorID;
    private String eventType;
    /**
     * Holds comma-separated image keys. The activity shows thumbnails for at most the first three
     * and passes all of them to the zoom view.
     */
    private String url;
    /**
     * Set by ClassEventActivity.appendEvents. It is true for the first event in the list and for
     * any event whose month or day differs from the event before it.
     */
    private boolean isShow;
    /**
     * The date parts default to empty strings, so their getters return non-null unless a setter
     * stores null. appendEvents calls equals on getMonth and getDay.
     */
    private String month = "";
    private String day = "";
    private String hour = "";
    private String mintue = "";
    private String week = "";

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean state) {
        isShow = state;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMintue(String mintue) {
        this.mintue = mintue;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMintue() {
        return mintue;
    }

    public String getWeek() {
        return week;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setBriefOfEvent(String briefOfEvent) {
        this.briefOfEvent = briefOfEvent;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEventID() {
        return eventID;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getBriefOfEvent() {
        return briefOfEvent;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public String getEventType() {
        return eventType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
