/*
 * Holds one conversation row of the mailbox list as String fields plus an int page, with getters
 * and setters and no logic. Being Serializable, a row can be passed whole to another screen.
 */
package com.fennorix.psdapp.busFront.chat;

import java.io.Serializable;

/**
 * One private-letter conversation of the user's mailbox: its last message, the unread flag
 * ("1" unread), the reply count and the list page it came from.
 */
public class PrivateLetter implements Serializable {
    private String content;
    private String createTime;
    /**
     * Text, not a boolean: "1".equals(getIsNoRead()) tests for unread, and null or any other value
     * reads as read.
     */
    private String isNoRead;
    private String mailBoxId;
    private String receiverId;
    private String receiverName;
    /**
     * A count kept as text; parse it before any arithmetic.
     */
    private String replyNum;
    private String senderId;
    private String senderName;
    /**
     * Holds 0 on a new object, so a row that setPage never touches keeps 0.
     */
    private int page;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsNoRead() {
        return isNoRead;
    }

    public void setIsNoRead(String isNoRead) {
        this.isNoRead = isNoRead;
    }

    public String getMailBoxId() {
        return mailBoxId;
    }

    public void setMailBoxId(String mailBoxId) {
        this.mailBoxId = mailBoxId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
