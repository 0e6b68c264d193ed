/*
 * Serializable record of one child found by a search, carried between activities inside an intent.
 * The getters return "" for empty values, and getBindphone formats only the last four digits of
 * the phone number.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class Child implements Serializable {

    private String userId;
    private String trueName;
    private String bindphone;
    private String schoolName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUserId() {
        return userId;
    }

    public String getTrueName() {
        // Whenever StringUtil reports the name empty, callers get "" instead of the raw value.
        if (StringUtil.isEmpty(new String[]{trueName})) {
            return "";
        }
        return trueName;
    }

    public String getBindphone() {
        if (StringUtil.isEmpty(new String[]{bindphone})) {
            return "";
        }else if (bindphone.length()>=4){
            // This overwrites the field itself, so toString afterwards shows only the four digits.
            // A second call finds length 4 and returns the same text.
            bindphone = bindphone.substring(bindphone.length()-4, bindphone.length());
            return "(手机号后四位:"+bindphone+")";
        }
        // Shorter numbers, e.g. "123", show nothing.
        return "";
    }

    public String getSchoolName() {
        if (StringUtil.isEmpty(new String[]{schoolName})) {
            return "";
        }
        return schoolName;
    }

    @Override
    public String toString() {
        return "Child{" +
                "userId='" + userId + '\'' +
                ", trueName='" + trueName + '\'' +
                ", bindphone='" + bindphone + '\'' +
                ", schoolName='" + schoolName + '\'' +
                '}';
    }
}
