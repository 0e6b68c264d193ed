/*
 * signInTeacher stores a type-1 AppUser in AppUserConstant, with id 2001, class 301 and a session
 * token, and returns it, since the screens read the user from there. assertNoIdLabels walks a
 * whole view tree. ok and fail build the JSON bodies that BackendStandIn answers with.
 */
package com.fennorix.psdapp.teacher;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the teacher tests: the signed-in teacher the login screen leaves behind, and
 * waiting on the main looper for the backend stand-in's answers.
 */
public final class TeacherTestSupport {

    private TeacherTestSupport() {
    }

    public static AppUser signInTeacher() {
        AppUser user = new AppUser();
        user.setUserId(2001L);
        user.setType(1);
        user.setTrueName("李老师");
        user.setClassId(301L);
        user.setClassName("初二(1)班");
        user.setSessionToken("token2001");
        AppUserConstant.setUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (answers come on the HTTP threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each pass runs the work posted to the main looper, checks the condition, then sleeps 20
        // ms so the HTTP threads can post their answers; 750 passes give about 15 seconds of sleep
        // before failing.
        for (int i = 0; i < 750; i++) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Fails when a text the view tree shows is the name of a view id (a layout's id left as its label). */
    public static void assertNoIdLabels(View view) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            // Only identifier-like text is tested, so a label such as "总计30" is skipped, while
            // "tv_classname" fails if an id of that name exists; getIdentifier returns 0 when none
            // does.
            if (text.matches("[A-Za-z_][A-Za-z0-9_]*")
                    && view.getResources().getIdentifier(text, "id", view.getContext().getPackageName()) != 0) {
                throw new AssertionError("a view id shows as a label: " + text);
            }
        }
        // Recursing into every child also reaches TextViews nested deep inside layouts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoIdLabels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static String ok(String data) {
        // data is spliced in as it is, so it must already be JSON, such as {"list":[]}.
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    public static String fail(String message) {
        // message goes between quotes unescaped, so it must not contain a quote or a backslash.
        return "{\"resCode\":\"100001\",\"resMsg\":\"" + message + "\"}";
    }
}
