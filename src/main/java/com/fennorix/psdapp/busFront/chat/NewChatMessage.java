/*
 * Serializable holder for one chat message record: ids, content, title, sender and receiver names,
 * type, url, send time and read flag, all set and read through plain accessors. Most values,
 * including the time, type and read flag, are kept as strings, while messageID and fromUserid are
 * ints. Nothing here parses or checks these values.
 */
package com.fennorix.psdapp.busFront.chat;

import java.io.Serializable;

public class NewChatMessage implements Serializable {
	private int messageID;
	private String messageContent;
	private String objectID;
	private String receiveName;
	private String messageTiltle;
	private int fromUserid;
	private String messageType;
	private String url;
	private String sentName;
	/**
	 * Kept as the raw string. It is never parsed into a date.
	 */
	private String sentTime;
	private String receiverUserID;
	/**
	 * Stored as a string, not a boolean, so which values count as read is not decided here.
	 */
	private String isRead;

	/**
	 * Defaults to 0. Besides its own accessors, only toString uses it.
	 */
	private int page=0;


	public void setSentTime(String sentTime) {
		this.sentTime = sentTime;
	}

	public void setReceiverUserID(String receiverUserID) {
		this.receiverUserID = receiverUserID;
	}

	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public void setMessageTiltle(String messageTiltle) {
		this.messageTiltle = messageTiltle;
	}

	public void setFromUserid(int fromUserid) {
		this.fromUserid = fromUserid;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSentName(String sentName) {
		this.sentName = sentName;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getSentTime() {
		return sentTime;
	}

	public String getReceiverUserID() {
		return receiverUserID;
	}

	public int getMessageID() {
		return messageID;
	}

	public String getObjectID() {
		return objectID;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public String getMessageTiltle() {
		return messageTiltle;
	}

	public int getFromUserid() {
		return fromUserid;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getUrl() {
		return url;
	}

	public String getSentName() {
		return sentName;
	}

	public String getIsRead() {
		return isRead;
	}

	/**
	 * Prints every field. The int fields messageID and fromUserid are quoted like the strings,
	 * while page is printed bare.
	 */
	@Override
	public String toString() {
		return "NewChatMessage{" +
				"sentTime='" + sentTime + '\'' +
				", receiverUserID='" + receiverUserID + '\'' +
				", messageID='" + messageID + '\'' +
				", objectID='" + objectID + '\'' +
				", messageContent='" + messageContent + '\'' +
				", receiveName='" + receiveName + '\'' +
				", messageTiltle='" + messageTiltle + '\'' +
				", fromUserid='" + fromUserid + '\'' +
				", messageType='" + messageType + '\'' +
				", url='" + url + '\'' +
				", sentName='" + sentName + '\'' +
				", isRead='" + isRead + '\'' +
				", page=" + page +
				'}';
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
