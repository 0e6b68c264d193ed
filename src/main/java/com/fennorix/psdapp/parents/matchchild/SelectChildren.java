/*
 * Read-only child record with id, real name, school, phone and a list of classes; there are no
 * setters, so every value comes from outside the class.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.util.List;

/**
 * A child bound to the parent, as the server lists it under "userList".
 */
@NotProguard
public class SelectChildren {
    private String userID;
    private String trueName;
    private String schoolName;
    private String phoneReg;
    /**
     * Null unless filled from outside; the getter returns this same list reference, not a copy.
     */
    private List<UserClass> userClass;

    public String getUserID() {
        return userID;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getPhoneReg() {
        return phoneReg;
    }

    public List<UserClass> getUserClass() {
        return userClass;
    }
}
