/*
 * Plain holder for the fields of an outgoing chat message, filled through setters. No getters
 * exist, and nothing in the class reads the fields back.
 */
package com.fennorix.psdapp.common.util;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * Description:聊天消息的发送格式, 只带对方需要的字段; 接收方按 ChatMessage 解析
 */
@NotProguard
public class ChatMessages {

    /**
     * There are no defaults: unset strings stay null, and type, sessionType and time stay 0.
     */
    private String content;

    private int type;

    private int sessionType;

    private String cUrl;

    private long time;

    private String receiverId;

    private String receiverName;

    private String senderId;

    private String senderName;

    private String sessionId;

    private String sessionName;

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * The lowercase c gives the JavaBeans property name cUrl; renaming it to setCUrl would change
     * the name seen by tools that derive properties from setters.
     */
    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }
}
