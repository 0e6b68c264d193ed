package com.fennorix.psdapp.cbusiness.home;

import android.os.Looper;

import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the home, news, classes and chat tests: the signed-in student the login screen
 * leaves behind, and waiting on the main looper for the backend stand-in's answers.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    public static AppUser signIn() {
        AppUser user = new AppUser();
        user.setUserId(1001L);
        user.setType(0);
        user.setTrueName("韩梅梅");
        user.setClassId(301L);
        user.setClassName("初二(1)班");
        user.setGradeID("8");
        user.setXmppPwd("secret1001");
        AppSchoolInfoBusiness school = new AppSchoolInfoBusiness();
        school.setSchoolName("实验中学");
        user.setSchoolInfo(school);
        AppUserConstant.setUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (answers come on OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 750; i++) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    public static String ok(String data) {
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    public static String fail(String message) {
        return "{\"resCode\":\"100001\",\"resMsg\":\"" + message + "\"}";
    }
}
