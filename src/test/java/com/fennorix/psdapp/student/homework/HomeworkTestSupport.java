package com.fennorix.psdapp.student.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.player.Player;

import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the homework tests: a signed-in student, waiting on the main looper for the
 * backend stand-in's answers, and the reply envelope.
 */
public final class HomeworkTestSupport {

    /**
     * Kept as a string and parsed to a Long by signIn.
     */
    public static final String ME = "1001";

    /** Screens opened by the running test, destroyed by closeAll. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private HomeworkTestSupport() {
    }

    /** Starts the screen as its caller does (created, started, resumed) and remembers it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() also makes the screen visible, so its views can be clicked and measured straight
        // away.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /**
     * Destroys the test's screens. A screen left alive stays registered with the shared EventBus
     * and would answer the next test's events (the player events, for one).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            try {
                // Walks the screen through pause and stop before destroy, in the order a real
                // close takes.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        // Cleared so that the next test starts with no screens to close.
        OPEN.clear();
    }

    /** What the login leaves behind: the signed-in student. */
    public static void signIn() {
        AppUser user = new AppUser();
        // Long.valueOf("1001") gives user id 1001.
        user.setUserId(Long.valueOf(ME));
        user.setTrueName("李雷");
        // Set through a static setter, so the user stays until another signIn replaces it.
        AppUserConstant.setUser(user);
    }

    /**
     * Every audio source plays for a minute and is ready at once (Robolectric has no codecs). The
     * shared Player and PlayerManager outlive a test, so what an earlier test left in them (the
     * item, the listener, the MediaPlayer) is let go first.
     */
    public static void playableMedia() {
        // MediaInfo(60000, 0) means 60000 ms of duration and no preparation delay, returned for
        // any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayerManager.getInstance().stop();
        Player.getInstance().setPlayerListener(null);
        // The listener is cleared before the release, so an earlier test's listener does not hear
        // it.
        Player.getInstance().release();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 600 passes with a 25 ms sleep give about 15 seconds before timing out, plus the time
        // each idle and check take.
        for (int i = 0; i < 600; i++) {
            // Runs everything due on the main looper now, including callbacks that request threads
            // have posted.
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The list's own rows, without the load-more footer and any header. */
    public static int rows(ListView list) {
        // No adapter counts as zero rows. Otherwise headers and footers are subtracted, so a count
        // of 2 with one footer and no header gives 1.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static String ok(String data) {
        // resCode 000000 is the success envelope; data is inserted raw, so it must already be
        // valid JSON.
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    /** The class homework's detail as the homework-class service answers it. */
    public static String homeworkClass(String name, int type, String audioUrl) {
        // relId is always 31 and the dates never change; only the name, homeworkType and audioUrl
        // vary. They are pasted into the JSON unescaped, so they must not contain quotes.
        return ok("{\"homeworkClass\":{\"relId\":31,\"createTime\":\"2024-03-05 08:00:00\",\"deadlineTime\":\"2024-03-06 20:00:00\","
                + "\"signature\":1,\"requirement\":\"\",\"audioUrl\":\"" + audioUrl + "\","
                + "\"homeworkTeacher\":{\"name\":\"" + name + "\",\"questionNum\":3,\"homeworkType\":" + type + "},"
                + "\"creator\":{\"userId\":20001,\"trueName\":\"王\"}}}");
    }

    public static String fail(String code, String msg) {
        // A failure keeps the same envelope with data null; code and msg also go in unescaped.
        return "{\"resCode\":\"" + code + "\",\"resMsg\":\"" + msg + "\",\"data\":null}";
    }
}
