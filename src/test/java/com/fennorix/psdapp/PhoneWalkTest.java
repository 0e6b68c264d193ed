/*
 * Walks the app by synthetic finger touches and inspects each screen it reaches. Each screen is
 * opened with open() from the intent the previous one started, then handed to check(), which
 * records layout faults in the shared faults list instead of failing at once, so one run reports
 * them all. touch() sends a down/up pair through the root view and idles the main looper, so the
 * click and any activity start it causes have run before StartApp.waitForNext looks for the next
 * intent. Once the main screen is up, choreographer frames are paused, so settle() must be called
 * to move the clock and let answers and frames arrive.
 */
package com.fennorix.psdapp;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.GuideActivity;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app by touch on a phone of 360 by 740 dp, from the start through the guide and the login to each
 * tab of the main screen, and fails on a control or text that is 0 px, off the screen or not reached by a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    /**
     * Holds one line per fault across every screen walked; the final assertion compares its join
     * with the empty string so the failure message lists all faults.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void aStudentReachesEveryControlByTouchFromTheStartToEachTab() throws Exception {
        // The backend answers from the student data directory and is stopped in the finally block
        // even when an assertion fails.
        BackendStandIn backend = new BackendStandIn().answerFrom(new File("src/test/resources/data/student")).begin();
        // Granting first keeps a permission dialog from becoming the next started activity that
        // waitForNext would return.
        StartApp.grantPermissions();
        try {
            Robolectric.buildActivity(LaunchActivity.class).setup();
            // Fifteen seconds leaves room for the launch screen's version check; open() fails
            // unless the launch leads to the guide.
            Activity guide = open(StartApp.waitForNext(15000), GuideActivity.class);
            ViewPager pages = guide.findViewById(R.id.viewPagerId);
            // Jumps to the last guide page (count minus one) without smooth scrolling, and the
            // idle lets the pager lay out that page before it is checked and its button touched.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            check(guide);
            // A real touch, not performClick, so a button that is covered or off the screen never
            // gets the event and no login screen follows.
            touch(guide.findViewById(R.id.btn_confirm));

            Activity login = open(StartApp.waitForNext(5000), LoginActivity.class);
            check(login);
            ((EditText) login.findViewById(R.id.user_name_login)).setText("lilei");
            ((EditText) login.findViewById(R.id.password_login)).setText("secret1");
            touch(login.findViewById(R.id.btn_login));

            Activity main = open(StartApp.waitForNext(15000), MainActivity.class);
            // The my-info tab pulses two icons for ever; from here frames run only as the clock is moved on.
            ShadowChoreographer.setPaused(true);
            // With frames paused, 100 ms of settling runs the first layout and lets the main
            // screen's first answers arrive before the check.
            settle(100);
            check(main);
            TabHost host = ((TabActivity) main).getTabHost();
            // The bar's first child holds one view per tab, so the loop touches every tab in bar
            // order.
            ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tb_bottom_bar)).getChildAt(0);
            Set<String> tabs = new HashSet<>();
            for (int i = 0; i < bar.getChildCount(); i++) {
                touch(bar.getChildAt(i));
                // The tab's activity is not started by Robolectric, so it is built from the intent
                // held by the TabHost's current tab spec, which is the tab the touch just
                // selected.
                Intent tab = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
                Activity screen = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName())
                        .asSubclass(Activity.class), tab).setup().get();
                settle(2000);
                check(screen);
                // Tags go into a set, so a touch that lands on an already selected tab adds
                // nothing and the count below drops under five.
                tabs.add(host.getCurrentTabTag());
            }
            assertEquals("each tab opens by touch", 5, tabs.size());
            assertEquals("", String.join("\n", faults));
        } finally {
            backend.stop();
        }
    }

    private static Activity open(Intent next, Class<? extends Activity> expected) {
        // Fails with the expected and actual class names when the app started a different screen,
        // before anything is built from the intent.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A touch at the view's middle, as a finger gives it, through the whole window. */
    private static void touch(View view) {
        // Middle of the view in window coordinates; a 100 by 50 px view at (40, 600) is touched at
        // (90, 625).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view so the event passes through the normal hit testing and any parent
        // that intercepts touches, as a finger's would.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A click on up is posted rather than run at once, so the looper must be idled for the
        // handler and any screen it starts to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's answers come in and its frames run, for the given real time. */
    private static void settle(long millis) throws InterruptedException {
        // Runs at least once; each pass moves the main looper clock by 50 ms and sleeps 20 ms of
        // real time so background threads can post answers, giving at most millis/20 passes.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Each shown control and text has a size, lies on the screen, and a touch at a control's middle reaches it. */
    private void check(Activity screen) {
        View root = screen.getWindow().getDecorView();
        String name = screen.getClass().getSimpleName() + " ";
        for (View v : all(root)) {
            boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
            // Only views the user can see and that either take clicks or show non-empty text are
            // checked.
            if (!v.isShown() || !(v.isClickable() || text)) {
                continue;
            }
            String what = name + describe(v);
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(what + " is 0 px");
                // A zero-size view has no position or middle worth testing, so the remaining
                // checks are skipped for it.
                continue;
            }
            int[] at = new int[2];
            v.getLocationInWindow(at);
            Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
            // Views inside a scrolling parent are exempt, since the user scrolls them into view;
            // others must lie wholly inside the decor view's bounds.
            if (!scrolled(v) && !window.contains(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight())) {
                faults.add(what + " is off the screen at " + at[0] + "," + at[1]);
            }
            Rect shown = new Rect();
            // getGlobalVisibleRect is false when the view is fully clipped; otherwise the touch
            // goes at the middle of its visible part.
            if (v.isClickable() && v.getGlobalVisibleRect(shown)) {
                View hit = touched(root, shown.centerX(), shown.centerY());
                // The hit is accepted when it is the view, a descendant of it, or an ancestor of
                // it, as with a clickable text inside a clickable row.
                if (hit != v && !within(hit, v) && !within(v, hit)) {
                    faults.add(what + " is covered by " + (hit == null ? "nothing" : describe(hit)));
                }
            }
        }
    }

    private static String describe(View v) {
        // Views without a positive id, such as those with NO_ID (-1), are described by class and
        // text only.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        return v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
    }

    /** A view that its screen scrolls to may lie beyond the window. */
    private static boolean scrolled(View v) {
        // Climbs parents until one is not a View, i.e. the window root; RecyclerView is matched by
        // class name so no RecyclerView type is needed here.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof ViewPager || p.getClass().getName().endsWith("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    private static boolean within(View inner, View outer) {
        // A null inner view, as when nothing takes the touch, yields false; only strict ancestors
        // count, so within(v, v) is false.
        for (ViewParent p = inner == null ? null : inner.getParent(); p instanceof View; p = p.getParent()) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at (x, y) goes to: the topmost shown one there that takes clicks. */
    private static View touched(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Right and bottom edges are excluded, so a point on x = left + width misses the view;
        // visibility of ancestors is covered by the recursion starting at the root.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
                || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried from last to first because later children draw on top and get the
            // touch first.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = touched(((ViewGroup) v).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A view that is not clickable and has no clickable child under the point gives null, so
        // the search goes on with earlier siblings.
        return v.isClickable() ? v : null;
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // Breadth-first: the list grows while it is walked, so an index loop picks up children
        // appended during the walk.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(c));
                }
            }
        }
        return views;
    }
}
