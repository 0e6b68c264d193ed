/*
 * Keeps one shared user info object in a static field; the getter creates an empty one on first
 * use, and the setter replaces it, as UserInfoResponseHandler does when a reply arrives.
 */
package com.fennorix.psdapp.common.constant;

import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

public class PKUserInfoConstant {

    private static PkUserInfoBusiness userInfoBusiness;

    public static PkUserInfoBusiness getUserInfoBusiness() {
        if (userInfoBusiness == null) {
            synchronized (PkUserInfoBusiness.class) {
                userInfoBusiness = new PkUserInfoBusiness();
            }
        }
        return userInfoBusiness;
    }

    public static void setUserInfoBusiness(PkUserInfoBusiness userInfo) {
        userInfoBusiness = userInfo;
    }
}
