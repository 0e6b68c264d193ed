/*
 * Holds one answer's fields: six are package-private with no setters, so code in this package
 * writes them directly, while imageUris and sourceChannel are private and only readable.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One answer to a question. Fields are package-visible too, since an answer just sent is built locally.
 */
@NotProguard
public class AnswerInfo {
    String resultID;
    String creatorID;
    String creatorName;
    String resultDetail;
    long createTime;
    String isUse;
    /**
     * Starts as an empty string rather than null, so getImageUris gives that until the field is
     * replaced.
     */
    private String imageUris = "";
    private String sourceChannel;

    public String getResultID() {
        return resultID;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getImageUris() {
        return imageUris;
    }

    public String getSourceChannel() {
        return sourceChannel;
    }
}
