/*
 * Static helpers shared by the PK tests. signIn and arenaUser write the signed-in user and the
 * arena counters into the app's static holders. Screens read those holders when they are built, so
 * both must run before buildActivity. waitFor and play drive the main looper, so that replies
 * posted from background threads and timed frames get processed. nextStarted reads started
 * intents, and ok, fail, PLAYERS and question build the JSON reply bodies the tests give to
 * BackendStandIn.
 */
package com.fennorix.psdapp.student.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the PK tests: a signed-in student with arena counters, waiting on the main
 * looper for the backend stand-in's answers, and the reply envelope.
 */
public final class PkTestSupport {

    /**
     * The signed-in user id, kept as a string so tests can compare it with request parameters; the
     * defier in PLAYERS has the same id.
     */
    public static final String ME = "1001";

    private PkTestSupport() {
    }

    /** What the login leaves behind: the signed-in student. */
    public static void signIn() {
        AppUser user = new AppUser();
        user.setUserId(Long.valueOf(ME));
        user.setTrueName("李雷");
        AppSchoolInfoBusiness school = new AppSchoolInfoBusiness();
        school.setSchoolName("实验中学");
        user.setSchoolInfo(school);
        // The user is stored globally and stays there for later tests in the same process, which
        // is why every PK test calls signIn in setUp.
        AppUserConstant.setUser(user);
    }

    /** The arena counters that the arena home stores after its first load. */
    public static PkUserInfoBusiness arenaUser(int strength, int fight, boolean vip) {
        PkUserInfoBusiness info = new PkUserInfoBusiness();
        // Stars are fixed at 4 and XueMi at 100, so the mall test can expect 100 - 2 × 20 = 60
        // after buying two units priced 20.
        info.setStarts(4);
        info.setStrength(strength);
        info.setFight(fight);
        info.setUserPri(vip);
        info.setXueMi(100);
        // The counters go into the same holder the screens read, so only screens built after this
        // call see them; the object is also returned for inspection.
        PKUserInfoConstant.setUserInfoBusiness(info);
        return info;
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Up to 600 rounds of idle, check, then a 25 ms sleep, which is roughly 15 seconds before
        // the AssertionError. Idling comes before each check so that callbacks already posted are
        // run. The sleep gives the OkHttp threads time to post. An exception thrown by the
        // condition propagates at once.
        for (int i = 0; i < 600; i++) {
            looper.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The rows of a list, without the load-more footer the app's lists carry. */
    public static int rows(ListView list) {
        // The count subtracts headers and footers, so an adapter count of 6 with one footer gives
        // 5 rows. Before any adapter is set the result is 0, which lets waitFor poll from the
        // start.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Lets time pass in small steps, as the animations' frames need. */
    public static void play(Duration time) {
        // Time advances in 100 ms steps, so 3 seconds makes 30 steps; 250 ms runs three steps (t =
        // 0, 100, 200), which rounds up to 300 ms.
        for (long t = 0; t < time.toMillis(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next screen the activity started, past the permission request BaseActivity makes on resume. */
    public static Intent nextStarted(Activity activity) {
        Intent next;
        // Intents whose class starts with the permission library's package are drained. The first
        // other intent is returned, or null once none remain. Every intent read is consumed, so a
        // second call sees only the intents that follow.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() != null
                && next.getComponent().getClassName().startsWith("com.yanzhenjie.permission"));
        return next;
    }

    public static String ok(String data) {
        // data is inserted raw, so it must already be valid JSON (an object, an array or null);
        // resCode "000000" is the success envelope.
        return "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + data + "}";
    }

    public static String fail(String code, String msg) {
        // code and msg are inserted without escaping, so a quote inside either one breaks the
        // JSON.
        return "{\"resCode\":\"" + code + "\",\"resMsg\":\"" + msg + "\",\"data\":null}";
    }

    /** Two PK players as the rival search answers them. */
    public static final String PLAYERS = "\"defier\":{\"userId\":1001,\"trueName\":\"李雷\",\"wonSum\":3,\"lostSum\":1,\"correctNumber\":4,\"gameTime\":75},"
            + "\"rival\":{\"userId\":2002,\"trueName\":\"韩梅梅\",\"wonSum\":5,\"lostSum\":2,\"correctNumber\":3,\"gameTime\":90,\"schoolName\":\"二中\"}";

    /** One choice question in the reply shape of the question service. */
    public static String question(int id) {
        // jsonAnswer is itself JSON, escaped into a string inside the outer object. It holds
        // options A with aw "1" and B with aw "0", and the content reads "1+id=?".
        return "{\"questionId\":\"" + id + "\",\"showTypeId\":\"1\",\"subjectId\":\"2\",\"mainQusId\":\"0\",\"mediaType\":\"0\","
                + "\"content\":\"1+" + id + "=?\",\"jsonAnswer\":\"{\\\"left\\\":[{\\\"c\\\":\\\"A\\\",\\\"aw\\\":\\\"1\\\"},{\\\"c\\\":\\\"B\\\",\\\"aw\\\":\\\"0\\\"}],\\\"right\\\":[]}\"}";
    }

    public static String questions(int n) {
        // Ids run from 1 to n, separated by commas; with n of 0 the result is an empty
        // questionList.
        StringBuilder sb = new StringBuilder("{\"questionList\":[");
        for (int i = 1; i <= n; i++) {
            sb.append(i > 1 ? "," : "").append(question(i));
        }
        return sb.append("]}").toString();
    }
}
