/*
 * Holds one message of a conversation as nine String fields with getters and setters and no logic.
 * Being Serializable, messages can be passed whole in a Bundle.
 */
package com.fennorix.psdapp.busFront.chat;

import java.io.Serializable;

/**
 * One message of a private-letter conversation, as the mailbox list sends it (times as
 * "yyyy-MM-dd HH:mm:ss").
 */
public class ChatContent implements Serializable {
    private String content;
    /**
     * Text, so ordering by it needs parsing with the stated pattern. Because that pattern is
     * fixed-width, string order also matches time order.
     */
    private String createTime;
    /**
     * Shares its name and type with the mailBoxId field of PrivateLetter.
     */
    private String mailBoxId;
    private String mailBoxMessageId;
    private String receiverId;
    private String receiverName;
    /**
     * Read flag kept as text, so compare it with string equality; a null value matches nothing.
     */
    private String receiverRead;
    private String senderId;
    private String senderName;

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

    public String getMailBoxId() {
        return mailBoxId;
    }

    public void setMailBoxId(String mailBoxId) {
        this.mailBoxId = mailBoxId;
    }

    public String getMailBoxMessageId() {
        return mailBoxMessageId;
    }

    public void setMailBoxMessageId(String mailBoxMessageId) {
        this.mailBoxMessageId = mailBoxMessageId;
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

    public String getReceiverRead() {
        return receiverRead;
    }

    public void setReceiverRead(String receiverRead) {
        this.receiverRead = receiverRead;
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
}
