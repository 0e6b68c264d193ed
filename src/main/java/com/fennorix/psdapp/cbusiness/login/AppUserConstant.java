/*
 * Process-wide static slot for the current AppUser: it stays null until setUser or reset runs, and
 * reset installs a fresh AppUser holding the default values.
 */
package com.fennorix.psdapp.cbusiness.login;

/**
 * app user info
 */

public class AppUserConstant {

    private static AppUser user;

    private AppUserConstant(){}

    public static AppUser getUser() {
        return user;
    }

    public static void setUser(AppUser user) {
        AppUserConstant.user = user;
    }

    public static void reset(){
        user = new AppUser();
    }
}
