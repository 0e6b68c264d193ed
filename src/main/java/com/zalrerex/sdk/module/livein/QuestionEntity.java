/*
 * Turns a question received as JSON into a pooled QuestionEntity and orders questions by their
 * time string. onExplainQuestion acquires a recycled instance or creates one and clears its
 * display time and answered flag. It then decodes and copies the fields, choosing the time key by
 * play type and the question id from replyId or qid. release returns the instance to a pool of up
 * to 200, after which it may be reused for another question.
 */
package com.zalrerex.sdk.module.livein;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.data.n;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionEntity implements n, Serializable, Comparable<QuestionEntity> {
    private static final long serialVersionUID = 7017587045775014162L;
    private int xid;
    private String time;
    private String content;
    private String nickname;
    private String uid;
    private String role;
    private String qid;
    /**
     * Overrides time for display only when non-empty; cleared to null at the start of each parse.
     */
    private String showTime;
    private String sn;//房间互动id
    private boolean hasAnswer = false;

    @Override
    public String getShowTime() {
        // Falls back to time when showTime is null or empty, so a fresh parse shows time until
        // setQuestionTime supplies another value.
        return TextUtils.isEmpty(showTime)?time:showTime;
    }

    @Override
    public String getRole() {
        return role;
    }

    @Override
    public void setRole(String role) {
        this.role = role;
    }

    public void release() {
        questionEntitySynchronizedPool.release(this);
    }

    private static Pools.SynchronizedPool<QuestionEntity> questionEntitySynchronizedPool = new Pools.SynchronizedPool<QuestionEntity>(200);

    public static QuestionEntity onExplainQuestion(JSONObject jsonObject) {
        QuestionEntity questionEntity = questionEntitySynchronizedPool.acquire();
        if (questionEntity == null) {
            questionEntity = new QuestionEntity();
        }
        // Clears the two fields that parsing does not set, so a recycled instance does not keep a
        // display time or answered flag from an earlier question.
        questionEntity.setQuestionTime(null);
        questionEntity.setHasAnswer(false);

        if (jsonObject != null) {
            try {
                // content is read with getString, so a missing key throws JSONException and skips
                // every field below, leaving the values from any earlier use of a recycled
                // instance.
                questionEntity.setContent(URLDecoder.decode(jsonObject.getString("content"), "utf-8"));
                questionEntity.setRole(jsonObject.optString("role"));
                questionEntity.setXid(jsonObject.optInt("xid"));
                questionEntity.setUid(jsonObject.optString("uid"));
                // Play type 1 reads the "time" key; any other play type reads "startTime".
                questionEntity.setTime(MtConfig.getInstance().playType == 1 ?
                        jsonObject.optString("time") : jsonObject.optString("startTime"));

                questionEntity.setNickname(URLDecoder.decode(jsonObject.optString("nickname")));

                String replyId = jsonObject.optString("replyId");
                // replyId wins only when it parses to a positive long: "42" becomes the qid, while
                // "0", "-3" or "abc" fall back to the qid key.
                if(!TextUtils.isEmpty(replyId)){
                    if(parseReplyId(replyId) > 0){
                        questionEntity.setQid(replyId);
                    }else {
                        questionEntity.setQid(jsonObject.optString("qid"));
                    }
                }else {
                    questionEntity.setQid(jsonObject.optString("qid"));
                }

                String sn = jsonObject.optString("sn");

                // A missing or empty sn is stored as "-1", so a parse that reaches this point
                // never leaves sn empty.
                if(!TextUtils.isEmpty(sn)){
                    questionEntity.setSn(sn);
                }else {
                    questionEntity.setSn("-1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {

            }
        }
        return questionEntity;
    }

    /**
     * Returns 0 for text that is not a valid long, which the caller treats the same as a
     * non-positive id.
     */
    private static long parseReplyId(String replyId) {
        try {
            return Long.valueOf(replyId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int compareTo(@NonNull QuestionEntity entity) {
        // Compares time strings character by character, so the order is chronological only when
        // all times share one fixed-width format; a null time on either side throws
        // NullPointerException.
        return this.time.compareTo(entity.getTime());
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setQuestionTime(String questionTime){
        this.showTime = questionTime;
    }

}
