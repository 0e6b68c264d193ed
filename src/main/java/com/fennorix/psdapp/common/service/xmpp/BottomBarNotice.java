/*
 * A LitePal row saved and queried through the methods inherited from DataSupport; id comes from
 * the database and has no setter. newConunt is both read and written here, while messageType,
 * userId and lTime are only set before saving.
 */
package com.fennorix.psdapp.common.service.xmpp;

import org.litepal.crud.DataSupport;

/**
 * 底部栏的新消息记录: 每种消息类型每个用户一行
 */
public class BottomBarNotice extends DataSupport {

    private long id;

    private int messageType;

    private String userId;

    private long lTime;

    private int newConunt;

    public long getId() {
        return id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setlTime(long lTime) {
        this.lTime = lTime;
    }

    public int getNewConunt() {
        return newConunt;
    }

    public void setNewConunt(int newConunt) {
        this.newConunt = newConunt;
    }
}
