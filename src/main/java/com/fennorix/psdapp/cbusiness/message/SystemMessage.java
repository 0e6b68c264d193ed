/*
 * Holds one message-box entry. Only status can be changed after parsing, so a message can be
 * marked read locally.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A system message as the message box sends it.
 */
@NotProguard
public class SystemMessage {
    private int messageType;
    private long objectId;
    private String content;
    private long messageId;
    private int status;//0 未读, 1 已读
    private String url;
    private String createTime;//yyyy-MM-dd HH:mm:ss

    public int getMessageType() {
        return messageType;
    }

    public long getObjectId() {
        return objectId;
    }

    public String getContent() {
        return content;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so marking a message read (1) locally changes only this field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }
}
