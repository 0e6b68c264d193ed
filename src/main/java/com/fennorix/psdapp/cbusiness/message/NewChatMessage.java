/*
 * A mutable, serializable record of one chat message: who sent it and to whom, its ids, title,
 * content, type, link, send time and read flag, plus a page number. Plain setters and getters
 * store and return values unchanged with no checks, so any field never set stays null, or 0 for
 * the two int fields. toString lists every field in one line for logging.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class NewChatMessage implements Serializable {
    /**
     * The send time is kept as text exactly as given; nothing here parses or checks its format.
     */
    private String sentTime;
    private String receiverUserID;
    private String messageID;
    private String objectID;
    private String messageContent;
    private String receiveName;
    private String messageTiltle;
    /**
     * Unlike receiverUserID, the sender id is an int, so an unset message reports 0 rather than
     * null.
     */
    private int fromUserid;
    private String messageType;
    private String url;
    private String sentName;
    /**
     * The read state is a String, not a boolean, so callers must compare whatever text the source
     * supplies.
     */
    private String isRead;
    /**
     * Starts at 0 until setPage is called; it is only carried alongside the message fields and
     * never combined with them.
     */
    private int page=0;

    public NewChatMessage() {
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setReceiverUserID(String receiverUserID) {
        this.receiverUserID = receiverUserID;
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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // Values are concatenated, so null fields print as the word null; fromUserid is quoted
        // like the string fields although it is an int, while page is not.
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
}
