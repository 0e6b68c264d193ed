/*
 * Pairs a user id with the id of a tag's author and an int function code, plus a tag flag that is
 * set separately.
 */
package com.fennorix.psdapp.bean.common;

/**
 * 功能：某一个userId在某一个tag，byTagsUserId是当前用户
 */

public class TagsData {

    /**
     * 某一个在tags页面的userId
     */
    private String userId;

    /**
     * 标签作者
     */
    private String byTagsUserId;

    /**
     * 标签
     */
    private boolean isTage;
    /**
     * 当前在哪一个功能
     */
    private int mFunction;

    /**
     * The constructor fills the two ids and the function code but not isTage, which starts false
     * until setTage is called.
     */
    public TagsData(String userId, String byTagsUserId, int mFunction) {
        this.userId = userId;
        this.byTagsUserId = byTagsUserId;
        this.mFunction = mFunction;
    }

    public boolean isTage() {
        return isTage;
    }

    /**
     * setTage and isTage form the JavaBean accessor pair for a boolean property named tage.
     */
    public void setTage(boolean tage) {
        isTage = tage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getByTagsUserId() {
        return byTagsUserId;
    }

    public void setByTagsUserId(String byTagsUserId) {
        this.byTagsUserId = byTagsUserId;
    }

    public int getmFunction() {
        return mFunction;
    }

    public void setmFunction(int mFunction) {
        this.mFunction = mFunction;
    }
}
