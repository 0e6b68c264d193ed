/*
 * Plain data holder for one class event record, delivered in lists through
 * IMyClassView.loadSucceed. It stores the event's identity, creator, name, brief and type as
 * given, along with an image URL and an array of URLs. Separately set month, day, hour, mintue and
 * week strings plus an isShow flag carry display values. Nothing here derives the date parts from
 * createTime, so whoever fills the object has to keep them consistent.
 */
package com.fennorix.psdapp.bus.clazz;

public class MyClass{
	private String createTime;
	private String eventID;
	private String creatorName;
	private String briefOfEvent;
	private String eventName;
	private String creatorID;
	private String eventType;
	/**
	 * The setter stores the passed array itself and the getter returns that same array.
	 */
	private String [] url;
	private String imgUrl;

	/**
	 * The date parts start out empty rather than null, so they can be shown before any setter
	 * runs.
	 */
	private String month = "";
	private String day = "";
	private String hour = "";
	private String mintue ="";
	private String week = "";
	/**
	 * Defaults to false until setIsShow is called.
	 */
	private boolean isShow;

	

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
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
	public void setUrl(String[] url) {
		this.url = url;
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
	public String[] getUrl() {
		return url;
	}
}
