/*
 * Helpers that the screen tests share. signIn puts a fixed student into AppUserConstant, and ok
 * and fail wrap a payload or a message in the response envelope the app parses. waitFor, touch and
 * holdToRecord drive the main looper, so that network answers and touch handling run on it. Tests
 * call signIn before building an activity, since screens read the user as they start.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the home, news, classes and chat tests: the signed-in student the login screen
 * leaves behind, waiting on the main looper for the backend stand-in's answers, and holding the
 * record button.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /**
     * The user has id 1001 and class 301; tests check "1001" in request parameters and 实验中学 as the
     * school shown on record rows.
     */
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
        // The same user object is also returned to the caller.
        return user;
    }

    /** Runs the main looper until the condition holds (answers come on OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 750 rounds with a 20 ms sleep each give about 15 seconds, plus idling time, before
        // timing out.
        for (int i = 0; i < 750; i++) {
            // Idling first runs whatever was posted to the main looper, such as answers handed
            // over from network threads, before the condition is checked.
            looper.idle();
            if (condition.call()) {
                return;
            }
            // The sleep lets other threads make progress between idles.
            Thread.sleep(20);
        }
        // Reaching here means the condition never held within the rounds.
        throw new AssertionError("timed out waiting");
    }

    /**
     * ok("{}") gives {"resCode":"000000","resMsg":"ok","data":{}}; the payload is inserted as it
     * is, so it must already be JSON.
     */
    public static String ok(String data) {
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    public static String fail(String message) {
        // fail uses resCode 100001 and carries no data field.
        return "{\"resCode\":\"100001\",\"resMsg\":\"" + message + "\"}";
    }

    /**
     * Holds a RecorderButton until it has recorded 0.6 s: the first press only asks for the
     * microphone, the second is held. The caller lifts it with touch(button, ACTION_UP).
     */
    public static void holdToRecord(View button) throws Exception {
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        // Advancing the main looper's clock by 800 ms runs anything the button posted with a delay
        // of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // the button counts the recording's length on a thread of its own
        waitFor(() -> ReflectionHelpers.<Float>getField(button, "recordSeconds") >= 0.6f);
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (10,10) within the view.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled once it has been dispatched.
        event.recycle();
        // Idling after each touch runs what the touch posted before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
