/*
 * Holds one student from the class-student response: the server fields as strings, plus a local
 * ischeck flag that the selection screen sets and reads.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage.choicestudent;

import java.io.Serializable;

/**
 * Serializable lets instances be stored in an Intent or Bundle.
 */
public class ClassStudent implements Serializable {
    private String headImgUrl;
    private String identity;
    private String userID;
    private String trueName;
    private String ID;
    private String job;
    private String stuID;
    /**
     * Not filled from the server. It is false until setSavsData, a row checkbox or select-all sets
     * it, and it is read when the selection is collected.
     */
    private boolean ischeck;

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setStuID(String stuID) {
        this.stuID = stuID;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getIdentity() {
        return identity;
    }

    public String getUserID() {
        return userID;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getID() {
        return ID;
    }

    public String getJob() {
        return job;
    }

    public String getStuID() {
        return stuID;
    }
}
