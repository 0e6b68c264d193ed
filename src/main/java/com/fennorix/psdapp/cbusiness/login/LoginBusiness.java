/*
 * Serializable holder for the user-info response: the user, the user's class entries and the
 * school, with getFirstGradeId deriving a grade from the first class.
 */
package com.fennorix.psdapp.cbusiness.login;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 用户登录数据
 */
@NotProguard
public class LoginBusiness implements Serializable {
    private AppUser userInfo;// 用户信息
    private List<LoginClassInfoBusiness> classInfo;// 班级信息
    /**
     * Stored on its own; nothing here keeps it equal to the size of classInfo.
     */
    private int classInfoSize = 0;// 班级数目
    private AppSchoolInfoBusiness schoolInfo;
    public AppSchoolInfoBusiness getSchoolInfo() {
        return schoolInfo;
    }
    public void setSchoolInfo(AppSchoolInfoBusiness schoolInfo) {
        this.schoolInfo = schoolInfo;
    }
    public AppUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(AppUser userInfo) {
        this.userInfo = userInfo;
    }

    public List<LoginClassInfoBusiness> getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(List<LoginClassInfoBusiness> classInfo) {
        this.classInfo = classInfo;
    }

    public int getClassInfoSize() {
        return classInfoSize;
    }

    public void setClassInfoSize(int classInfoSize) {
        this.classInfoSize = classInfoSize;
    }

    public int getFirstGradeId() {
        // Returns 0 for a null or empty list; otherwise expects the first entry to carry a
        // banhaiClass, e.g. a first class with grade id 3 gives 3.
        return classInfo != null && !classInfo.isEmpty() ? classInfo.get(0).getBanhaiClass().getGradeId() : 0;
    }
}
