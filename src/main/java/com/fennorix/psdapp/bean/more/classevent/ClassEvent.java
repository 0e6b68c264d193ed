/*
 * Carries one class event as strings: its id, creator name and id, event name, brief, type,
 * creation time and a url. It also holds separately set month, day, hour, minute and week parts
 * and a show flag. The date parts are independent fields that only their own setters fill; nothing
 * here derives them from createTime.
 */
package com.fennorix.psdapp.bean.more.classevent;

/**
 *          班级大事件
 */
public class ClassEvent {

    private String createTime;
    private String eventID;
    private String creatorName;
    private String briefOfEvent;
    private String eventName;
    private String creatorID;
    private String eventType;

    /**
     * Show flag read by isShow() and written by setIsShow. It is false until set.
     */
    private  boolean isShow;

    /**
     * The date parts start as "" rather than null, so their getters return "" until a setter runs.
     * createTime and the other string fields start as null instead.
     */
    private String month = "";
    private String day = "";
    private String hour = "";
    private String mintue = "";
    private String week = "";

    private String url;

    public boolean isShow(){
        return isShow;
    }
    //isShow设置法
    public void setIsShow(boolean isShow){
        this.isShow=isShow;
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

    /**
     * Returns the raw createTime string exactly as set; no parsing or splitting into the date-part
     * fields happens here.
     */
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

    /**
     * url starts null and changes only through setUrl.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url =url;
    }
}
