/*
 * Runs the app screen by screen from LaunchActivity against a backend answering from a data
 * directory, printing and saving each screen as it goes. Each pass shows the screen, then waits
 * for the next started intent; failing that it opens a TabActivity's current tab, then acts as a
 * user on a waiting screen, and stops when nothing further is started. grantPermissions and
 * waitForNext are package-level so the other tests in this package reuse them.
 */
package com.fennorix.psdapp;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import stubs.backend.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, from LaunchActivity against the backend stand-in:
 *   mvn -B test -Dtest=StartApp -Dapp.data=DIR
 * It prints each screen it opens and the texts it shows, and saves a screenshot of each in
 * target/screens/. On a screen that waits for the user it types DIR/login.properties into the
 * login fields, pages a guide to its end and presses its confirm/login button. Of a screen with
 * tabs (a TabActivity) it also opens the current tab's activity, which Robolectric does not start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Without -Dapp.data the run uses the student data directory, the same one the other tests
        // load.
        File data = new File(System.getProperty("app.data", "src/test/resources/data/student"));
        Properties login = new Properties();
        File props = new File(data, "login.properties");
        // A missing properties file leaves login empty; getProperty then returns null and type()
        // leaves the fields alone.
        if (props.exists()) {
            try (FileInputStream in = new FileInputStream(props)) {
                login.load(in);
            }
        }
        BackendStandIn backend = new BackendStandIn().answerFrom(data).begin();
        grantPermissions();
        try {
            Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // The cap of twelve screens ends a run that keeps moving between screens; n also
            // numbers the screenshots, and the tab branch advances it a second time.
            for (int n = 1; screen != null && n <= 12; n++) {
                show(n, screen);
                Intent next = waitForNext(5000);
                if (next == null && screen instanceof TabActivity) {
                    // The host's part, which Robolectric leaves out: open the current tab's activity
                    // from the intent the screen gave its TabHost, and let its answers come in.
                    TabHost tabs = ((TabActivity) screen).getTabHost();
                    Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
                    screen = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName())
                            .asSubclass(Activity.class), tab).setup().get();
                    next = waitForNext(5000);
                    show(++n, screen);
                }
                // Acting is tried only when nothing else started, and gets a longer wait because a
                // login goes to the backend before the next screen starts.
                if (next == null && act(screen, login)) {
                    next = waitForNext(8000);
                }
                // An intent without a component, such as an implicit one, names no class to build,
                // so the walk ends there.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        } finally {
            backend.stop();
        }
        for (BackendStandIn.Received r : backend.received()) {
            System.out.println("sent: " + r);
        }
    }

    /** The user allows what the app asks for, so no permission screen comes between the app's own. */
    static void grantPermissions() {
        // Granted on the application, so the checks made by every activity in this run see them as
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper until the app starts another screen, or the time is up. */
    static Intent waitForNext(long millis) throws InterruptedException {
        // Returns null when the time runs out; getNextStartedActivity removes the intent it
        // returns, so each one is seen once. With 5000 ms this polls about a hundred times.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real-time sleep lets background threads post their answers to the main looper
            // before the next idle.
            Thread.sleep(50);
        }
        return null;
    }

    /** Does what a user does on a screen that waits: returns whether it did anything. */
    private static boolean act(Activity screen, Properties login) {
        boolean acted = false;
        View root = screen.getWindow().getDecorView();
        for (View v : all(root)) {
            // Every pager with an adapter is moved to its last page without animation, since a
            // guide's confirm button is pressed there.
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                ((ViewPager) v).setCurrentItem(((ViewPager) v).getAdapter().getCount() - 1, false);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The non-short-circuit |= makes sure the password is typed even after the user name was.
        acted |= type(screen, "user_name_login", login.getProperty("userName"));
        acted |= type(screen, "password_login", login.getProperty("password"));
        // btn_confirm is tried before btn_login; only the first visible one is pressed, and the
        // method returns at once so one pass presses at most one button.
        for (String button : new String[]{"btn_confirm", "btn_login"}) {
            View v = byName(screen, button);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                System.out.println("   press " + button);
                v.performClick();
                return true;
            }
        }
        return acted;
    }

    private static boolean type(Activity screen, String id, String text) {
        View v = byName(screen, id);
        // A view that is not an EditText, or no text for it, counts as nothing done.
        if (v instanceof EditText && text != null) {
            ((EditText) v).setText(text);
            System.out.println("   type " + id);
            return true;
        }
        return false;
    }

    private static View byName(Activity screen, String name) {
        // getIdentifier returns 0 when the app has no id of that name, which is turned into null
        // instead of a lookup.
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        return id == 0 ? null : screen.findViewById(id);
    }

    private static void show(int n, Activity screen) throws Exception {
        System.out.println("== screen " + n + ": " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown()) {
                CharSequence t = ((TextView) v).getText();
                if (t != null && t.length() > 0) {
                    System.out.println("   " + t);
                }
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Bitmap.createBitmap rejects a width or height of 0, so a screen that has not been laid
        // out is drawn into a 1 by 1 px bitmap.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The zero-padded number keeps files in walk order, e.g. "03-LoginActivity.png".
        File png = new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + png.getPath());
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // Breadth-first over a list that grows during the walk, returning the root and every view
        // below it.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) views.get(i);
                for (int c = 0; c < g.getChildCount(); c++) {
                    views.add(g.getChildAt(c));
                }
            }
        }
        return views;
    }
}
