package com.fennorix.psdapp;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.GuideActivity;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.home.activity.TeacherHomeActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs under Robolectric so that views, preferences and toasts work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Created and started before each test and stopped after it, so an answer replaced in one test
     * does not reach the next.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        // Answers are read from the student data directory. answer() replaces a single path's
        // answer, and last() returns the latest request to a path together with its params.
        backend = new BackendStandIn().answerFrom(new File("src/test/resources/data/student")).begin();
        // Permissions are granted before any screen is built in a test.
        StartApp.grantPermissions();
    }

    @After
    public void stopBackend() {
        // Runs after every test, whether it passed or failed.
        backend.stop();
    }

    @Test
    public void theApplicationReadsTheServiceAddressesFromItsAssetsAtStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PsdApplication);
        assertEquals(BackendStandIn.address(), ResBox.getInstance().getBusinessUrl());
        assertEquals("127.0.0.1", ResBox.getInstance().getXmppHost());
    }

    @Test
    public void aFirstStartShowsTheGuideAfterTheVersionCheck() throws Exception {
        // The fresh preference store holds no guide version code, so this launch counts as a first
        // start.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Waits up to 15000 ms for the intent that the launch screen starts.
        Intent next = StartApp.waitForNext(15000);
        // The version check request must have reached the backend before the guide is chosen.
        assertNotNull(backend.last("/boot/app/checkV.o"));
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStudentGoesFromLaunchThroughLoginToTheMainScreenAndItsTabBar() throws Exception {
        // Marked before the launch, so the launch screen goes to login instead of the guide.
        guideSeen();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent toLogin = StartApp.waitForNext(15000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // The login screen is built from the intent that the launch screen sent.
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.user_name_login)).setText("lilei");
        ((EditText) login.findViewById(R.id.password_login)).setText("secret1");
        // The click sends the login request, and the next intent appears only after the user info
        // request has also been answered.
        login.findViewById(R.id.btn_login).performClick();
        Intent toMain = StartApp.waitForNext(15000);

        assertEquals("lilei", backend.last("/v4/login.se").params.get("userName"));
        assertEquals("1001", backend.last("/userinfo/getUserInfoById.se").params.get("userId"));
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The controller is kept so that a new intent can be delivered later to this same running
        // screen.
        ActivityController<MainActivity> shownMain = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Activity main = shownMain.get();
        CommonTabLayout bar = (CommonTabLayout) main.findViewById(R.id.tb_bottom_bar);
        // Joins every text in the tab bar, so the assertion message shows each label that was
        // found.
        String shown = texts(bar);
        for (int tab : new int[]{R.string.main_tab_01, R.string.main_tab_02, R.string.main_tab_03,
                R.string.main_tab_04, R.string.main_tab_05}) {
            // Each of the five tab labels must appear somewhere in the joined text.
            assertTrue(shown, shown.contains(main.getString(tab)));
        }
        // Measured whole, on one line (native graphics measure the real text).
        ArrayList<View> title = new ArrayList<>();
        // Collects the views whose text matches the first tab's label; the first match is taken to
        // be that tab's title.
        bar.findViewsWithText(title, main.getString(R.string.main_tab_01), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ((TextView) title.get(0)).getLineCount());
        // PuzzleGameTlDialogFragment brings it forward on the homework tab, index 0.
        shownMain.newIntent(new Intent(main, MainActivity.class).putExtra("index", 0));
        // A new intent with index 0 must leave the first tab current.
        assertEquals(0, bar.getCurrentTab());
    }

    @Test
    public void aTeacherGoesFromLoginToTheTeachersHome() throws Exception {
        // Marked as seen, although this test builds the login screen directly and passes no launch
        // intent.
        guideSeen();
        // The user info is replaced with a type 1 user who has one class with identity 1, and with
        // this answer the login routes to the teacher's home.
        backend.answer("/userinfo/getUserInfoById.se", "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":"
                + "{\"userInfo\":{\"userId\":1001,\"trueName\":\"王老师\",\"type\":1},"
                + "\"classInfo\":[{\"identity\":1,\"banhaiClass\":{\"classId\":501,\"className\":\"初一(3)班\",\"gradeId\":7}}]}}");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_login)).setText("wang");
        ((EditText) login.findViewById(R.id.password_login)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the screen that login starts once the replaced user info has been answered.
        Intent next = StartApp.waitForNext(15000);
        assertEquals(TeacherHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** User info that comes back without the user is an unknown account: the login screen stays. */
    @Test
    public void aSignInWithoutTheUsersInfoSaysTheAccountIsUnknown() throws Exception {
        guideSeen();
        // The data holds only an empty class list and no userInfo object.
        backend.answer("/userinfo/getUserInfoById.se", "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":{\"classInfo\":[]}}");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_login)).setText("lilei");
        ((EditText) login.findViewById(R.id.password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Waits until the latest toast shows the unknown-account message.
        waitFor(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The login screen must not have begun finishing, so the user stays on it.
        assertFalse(login.isFinishing());
    }

    /**
     * A depth-first walk. A TextView returns its text plus a trailing bar and stops there. A
     * ViewGroup joins its children's results in child order, and any other view adds nothing. For
     * example, a group that holds TextViews "A" and "B" gives "A|B|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Stores guide version code 1 with commit(), which writes synchronously, so the value is there
     * before any screen reads it.
     */
    private static void guideSeen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("guide_versioncode", 1).commit();
    }
}
