/*
 * Holds one child's record as strings filled through setters. The getters for name, school and
 * phone turn empty values into "" or a ready-made label, so a view can show the result directly.
 * The class is Serializable, so the whole record can be passed as one serialized object.
 */
package com.fennorix.psdapp.bean.more.child;

import com.fennorix.android.util.ConvertUtil;

import java.io.Serializable;

/**
 * 孩子信息
 */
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

    /**
     * Falls back to "" when ConvertUtil.isEmpty reports the stored name empty, so callers get ""
     * instead of the stored empty value.
     */
    public String getTrueName() {
        return ConvertUtil.isEmpty(trueName) ? "" : trueName;
    }

    /**
     * Returns a display label, not the number. For example, "13812345678" gives "(手机号后四位:5678)". A
     * value that ConvertUtil.isEmpty accepts, or one shorter than four characters such as "123",
     * gives "".
     */
    public String getBindphone() {
        String phone = "";
        if (!ConvertUtil.isEmpty(bindphone)) {
            if (bindphone.length() >= 4) {
                bindphone = bindphone.substring(bindphone.length() - 4, bindphone.length());
                phone = "(手机号后四位:" + bindphone + ")";
            } else {
                phone = "";
            }
        }
        return phone;
    }

    public String getSchoolName() {
        return ConvertUtil.isEmpty(schoolName) ? "" : schoolName;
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
