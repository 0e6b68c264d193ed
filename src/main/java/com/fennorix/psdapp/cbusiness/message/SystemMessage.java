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

    public int getMessageType() {
        return messageType;
    }

    public long getObjectId() {
        return objectId;
    }

    public String getContent() {
        return content;
    }
}
