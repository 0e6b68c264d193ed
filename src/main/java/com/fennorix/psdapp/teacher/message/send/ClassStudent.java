/*
 * Holds one student of a class, as parsed from the "classStudents" list of the student-list
 * response. It also has an ischeck flag that the selection screen sets and reads to track which
 * students are ticked.
 */
package com.fennorix.psdapp.teacher.message.send;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class ClassStudent implements Serializable {

    private String headImgUrl;//用户头像图片地址
    private String identity;//用户身份
    /**
     * This value is collected into the comma-joined "studentids" result and matched against the
     * preselected IDs.
     */
    private String userID;//用户的ID
    private String trueName;
    private String ID;
    private String job;
    private String stuID;
    /**
     * Selection state, false on a new object; it is set by select-all, the row checkboxes and
     * preselection.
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
