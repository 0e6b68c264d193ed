/*
 * Stores one chat message with LitePal: extending DataSupport gives the object save and query
 * methods, and its non-transient fields map to table columns. Being Serializable, a message can
 * also be passed whole, though Java serialization drops the transient fields. Several fields have
 * only one accessor: outside code can only write id, userId and sendNum, and can only read
 * sessionName and channel.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 聊天消息: 由 XMPP 消息体(JSON)解析而来, 本地按会话保存
 */
@NotProguard
public class ChatMessage extends DataSupport implements Serializable {

    /**
     * ID
     */
    private long id;
    /**
     * 消息的唯一标识
     */
    private String uid;
    /**
     * 当前登录用户的id
     */
    private String userId;
    /**
     * 会话id
     */
    private String sessionId;
    /**
     * 会话名称
     */
    private String sessionName;
    /**
     * 会话的类型, 同 ChatSession.sessionType
     */
    private int sessionType;
    /**
     * 消息类型: 100000 文字, 100001 图片, 100002 语音
     */
    private int type;
    /**
     * 列表中的显示方式
     */
    private int viewType;
    /**
     * 消息通道: 1 活动
     */
    private int channel;
    private String title;
    private String content;
    /**
     * 消息附带的链接
     */
    private String cUrl;
    /**
     * 关联对象的ID(图片消息为逗号分隔的图片地址)
     */
    private String objectId;
    /**
     * 发送时间
     */
    private long time;
    /**
     * Sender and receiver ids and names are kept as given; nothing here checks which of them is
     * the logged-in userId.
     */
    private String senderId;
    private String senderName;
    private String receiverId;
    private String receiverName;
    /**
     * 是否已读: 1 已读
     */
    private int isRead;
    /**
     * 收到的原始消息体
     */
    private String json;
    /**
     * Read count, send count and list page of a sent notice as the old message box lists show
     * them; not stored.
     */
    private transient String readNum;
    private transient String sendNum;
    /**
     * List page as an int, 0 until setPage runs; like readNum and sendNum, it lives only in
     * memory.
     */
    private transient int page;

    /**
     * Only a setter exists for id, so the id can be written but not read through this class.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessor names keep the lower-case c of cUrl: getcUrl and setcUrl.
     */
    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    /**
     * 1 means read, per the field comment; a new object holds 0.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    /**
     * sendNum has a setter but no getter, so its value cannot be read through this class.
     */
    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
