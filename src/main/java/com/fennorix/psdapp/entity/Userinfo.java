/*
 * Serializable pair of a user's id and real name as strings, null until set; the setters store
 * values as given and the class holds nothing else.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as the city member list shows it.
 */
public class Userinfo implements Serializable {
    private String userID;
    private String trueName;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

}
