/*
 * A persistent LitePal record for one entry of the chat session list, found by sessionId together
 * with the owning userId. It holds the preview text, unread count, last message time and last
 * sender. The type constants 0 to 8 select the kind of conversation, and ChatPresenter compares
 * against SESSION_TYPE_FRIEND to choose XMPP delivery. The two string constants are fixed session
 * ids for the notice and course-message entries.
 */
package com.fennorix.psdapp.cbusiness.chat;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 会话列表项
 */
@NotProguard
public class ChatSession extends DataSupport implements Serializable{

    /**
     * 系统来源
     */
    public static final int SESSION_TYPE_SYS = 1;
    /**
     * 好友
     */
    public static final int SESSION_TYPE_FRIEND = 0;
    /**
     * 自定义群组
     */
    public static final int SESSION_TYPE_GROUP = 2;
    /**
     * 公众号
     */
    public static final int SESSION_TYPE_PUBLICACC =3;
    /**
     * 自定义班级
     */
    public static final int SESSION_TYPE_CLASS = 4;
    /**
     * 学校
     */
    public static final int SESSION_TYPE_SCHOOL = 5;
    /**
     * 老师群
     */
    public static final int SESSION_TYPE_TEACHGROUP = 6;
    /**
     * 公告
     */
    public static final int SESSION_TYPE_NOTICE = 7;
    /**
     * 学情推送
     */
    public static final int SESSION_TYPE_COURESE_MESSAGE = 8;

    /**
     * ID
     */
    private long id = -1;
    /**
     * 用户的id
     */
    private String userId = "";
    /**
     * 会话id
     */
    private String sessionId = "";
    /**
     * 会话名称
     */
    private String sessionName = "";

    /**
     * 会话的类型
     * 1:系统，0:好友，2:自定义群组，3:公共号 4:班级 5:学校 6:老师群 7：公告 8:学情推送
     */
    private int sessionType =SESSION_TYPE_FRIEND;
    /**
     * 消息的简略内容
     */
    private String subContent = "";
    /**
     * 未读消息数量
     */
    private int newMsgNum = 0;
    /**
     * 最后更新的时间
     */
    private long lastMsgTime = 0;

    /**
     * 最后发消息的人ID
     */
    private String lastSendUserId = null;

    //对象ID
    private long objectId;

    /**
     * id starts at -1, and ChatPresenter treats -1 as a row not yet stored, choosing save over
     * update.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    /**
     * newMsgNum is the unread counter; ChatPresenter sets it to 0 after each send and resets it in
     * the database whenever a session broadcast arrives.
     */
    public int getNewMsgNum() {
        return newMsgNum;
    }

    public void setNewMsgNum(int newMsgNum) {
        this.newMsgNum = newMsgNum;
    }

    /**
     * When set from an outgoing message, this is the System.currentTimeMillis value taken at send
     * time.
     */
    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getLastSendUserId() {
        return lastSendUserId;
    }

    public void setLastSendUserId(String lastSendUserId) {
        this.lastSendUserId = lastSendUserId;
    }

    /**
     * 消息通知：存储的ID
     */
    public static final String ID_SESSIONID_NOTICE = "SESSION_TYPE_NOTICE";
    /**
     * 学情推送
     */
    public static final String ID_SESSIONID_COURESE_MESSAGE = "SESSION_TYPE_COURESE_MESSAGE";

    @Override
    public String toString() {
        // Only the id, user, session and type fields are printed; the preview, count, time, last
        // sender and objectId are left out.
        return "ChatSession{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", sessionName='" + sessionName + '\'' +
                ", sessionType=" + sessionType +
                '}';
    }
}
