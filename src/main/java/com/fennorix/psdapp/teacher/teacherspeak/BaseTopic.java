/*
 * Plain data holder for a topic: title, body text, an image URL, author and sender fields, send
 * time and a topic type, each with a getter and setter. Every field is a String that is never
 * validated or given a default, so any of them can be null until it is set.
 */
package com.fennorix.psdapp.teacher.teacherspeak;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class BaseTopic {
    private String title;
    private String content;
    private String contentImgUrl;
    private String sendAuthor;
    /**
     * The send time is kept as text and never parsed into a date here.
     */
    private String sendTime;
    private String sendPeopleName;
    private String sendPeopleHead;
    /**
     * Free-form string; no set of allowed values is checked in this class.
     */
    private String topicType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentImgUrl() {
        return contentImgUrl;
    }

    public void setContentImgUrl(String contentImgUrl) {
        this.contentImgUrl = contentImgUrl;
    }

    public String getSendAuthor() {
        return sendAuthor;
    }

    public void setSendAuthor(String sendAuthor) {
        this.sendAuthor = sendAuthor;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendPeopleName() {
        return sendPeopleName;
    }

    public void setSendPeopleName(String sendPeopleName) {
        this.sendPeopleName = sendPeopleName;
    }

    public String getSendPeopleHead() {
        return sendPeopleHead;
    }

    public void setSendPeopleHead(String sendPeopleHead) {
        this.sendPeopleHead = sendPeopleHead;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }
}
