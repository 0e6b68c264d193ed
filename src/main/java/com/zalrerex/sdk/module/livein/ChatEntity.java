/*
 * Turns a chat message received as JSON into a ChatEntity taken from a shared pool of reusable
 * instances. onExplainChatMessage acquires a pooled object or creates one, URL-decodes the message
 * and nickname, and copies the remaining fields; release returns the object to the pool. Because
 * objects are recycled, a caller must stop using an entity once it has released it.
 */
package com.zalrerex.sdk.module.livein;

import android.support.v4.util.Pools;

import com.zalrerex.sdk.data.n;
import com.zalrerex.sdk.module.HtBaseMessageEntity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ChatEntity extends HtBaseMessageEntity implements n, Serializable {
    private static final long serialVersionUID = 4708230579065810965L;
    //聊天时间
    private String time;
    //用户昵称
    private String nickname;
    //聊天内容
    private String msg;
    //用户角色
    private String role;
    //用户头像
    private String avatar;
    /**
     * Defaults to 0 and is overwritten on every non-null parse with the nested chat.enable value,
     * or 0 when that object is absent.
     */
    private int enable = 0;//禁言状态
    private int xid;
    private String uid;
    private int gender;

    @Override
    public String getShowTime() {
        return time;
    }

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public void release() {
        // Hands this instance back to the shared pool, where the next parse can reuse it, so a
        // reference held after release will see another message's data.
        chatPool.release(this);
    }

    /**
     * Holds at most 100 idle instances; an instance released while the pool is full is not kept
     * and is left for garbage collection.
     */
    private static Pools.SynchronizedPool<ChatEntity> chatPool = new Pools.SynchronizedPool<>(100);

    public static ChatEntity onExplainChatMessage(JSONObject jsonObject) {
        ChatEntity chatEntity = chatPool.acquire();
        if (chatEntity == null) {
            chatEntity = new ChatEntity();
        }
        try {
            // With a null object no field is touched, so a recycled instance comes back still
            // holding its previous message.
            if (jsonObject != null) {
                JSONObject jObject;
                chatEntity.setXid(jsonObject.optInt("xid"));
                // URL decoding turns %-escapes into UTF-8 characters and '+' into a space, so
                // "hi+there%21" becomes "hi there!".
                chatEntity.setMsg(URLDecoder.decode(jsonObject.optString("msg"), "utf-8"));
                // The nickname uses the one-argument decode, which relies on the platform default
                // charset rather than the explicit UTF-8 used for msg.
                chatEntity.setNickname(URLDecoder.decode(jsonObject.optString("nickname")));
                chatEntity.setRole(jsonObject.optString("role"));
                chatEntity.setUid(jsonObject.optString("uid"));
                chatEntity.setGender(jsonObject.optInt("gender"));

                jObject = jsonObject.optJSONObject("chat");
                if (jObject != null) {
                    chatEntity.setEnable(jObject.optInt("enable"));
                } else {
                    chatEntity.setEnable(0);
                }

                chatEntity.setAvatar(jsonObject.optString("avatar"));
                chatEntity.setTime(jsonObject.optString("starttime"));
            }
        } catch (UnsupportedEncodingException e) {

        }
        return chatEntity;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getXid() {
        return xid;
    }

    public void setXid(int xid) {
        this.xid = xid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "{'xid': " + getXid() + " , 'nickname':'" + getNickname() + "' , 'msg': '" + getMsg() + "' , 'time':'" + getTime() + "'}";
    }
}
