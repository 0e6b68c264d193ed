package com.fennorix.psdapp.cbusiness.myinfo;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the my-info and parents tests: a signed-in student, and waiting on the main
 * looper for the answers of the backend stand-in.
 */
public final class MyInfoTestSupport {

    private MyInfoTestSupport() {
    }

    /** What the login screen leaves behind: the signed-in student. */
    public static void signIn() {
        // Frames come only when the clock moves (waitFor moves it one frame a turn): the tab's
        // endless pulse animation would otherwise keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        AppUser user = new AppUser();
        user.setUserId(1001L);
        user.setTrueName("李雷");
        user.setClassName("初一(3)班");
        AppSchoolInfoBusiness school = new AppSchoolInfoBusiness();
        school.setSchoolName("实验中学");
        user.setSchoolInfo(school);
        AppUserConstant.setUser(user);
    }

    /**
     * Runs the main looper until the condition holds (requests answer on OkHttp's threads). Each
     * turn moves the clock one frame: a pending layout pass holds back every posted message until
     * its frame runs.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 600; i++) {
            looper.idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets answers already on their way reach the screen. */
    public static void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20; i++) {
            looper.idleFor(Duration.ofMillis(16));
            Thread.sleep(25);
        }
    }

    /** The text of a TextView found by id under root (a screen or a list row). */
    public static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Whether the screen's page state shows, with the given words (暂无数据, 加载失败，请重试). */
    public static boolean pageSays(Activity screen, String state) {
        View content = screen.findViewById(R.id.tv_state_content);
        return content != null && content.isShown() && state.equals(text(screen, R.id.tv_state_content));
    }

    /** A list's row as its adapter builds it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String ok(String data) {
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }
}
