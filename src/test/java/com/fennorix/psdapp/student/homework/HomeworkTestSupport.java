package com.fennorix.psdapp.student.homework;

import android.os.Looper;

import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the homework tests: a signed-in student, waiting on the main looper for the
 * backend stand-in's answers, and the reply envelope.
 */
public final class HomeworkTestSupport {

    public static final String ME = "1001";

    private HomeworkTestSupport() {
    }

    /** What the login leaves behind: the signed-in student. */
    public static void signIn() {
        AppUser user = new AppUser();
        user.setUserId(Long.valueOf(ME));
        user.setTrueName("李雷");
        AppUserConstant.setUser(user);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200; i++) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    public static String ok(String data) {
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    public static String fail(String code, String msg) {
        return "{\"resCode\":\"" + code + "\",\"resMsg\":\"" + msg + "\",\"data\":null}";
    }
}
