package com.fennorix.psdapp.cbusiness.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.debug.DebugActivity;
import com.fennorix.psdapp.cbusiness.common.debug.DebugTypeActivity;
import com.fennorix.psdapp.cbusiness.common.debug.SHDebugLogManager;
import com.fennorix.psdapp.cbusiness.common.debug.SHLog;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The loading screen a parent passes after choosing a child, and the debug tools from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoadAndDebugScreensTest {

    private static final String GOD_PW = "/boot/app/godPw.o";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The password check is answered with a literal body instead of the ok() helper.
        backend = new BackendStandIn().answer(GOD_PW, "{\"resCode\":\"000\",\"resMsg\":\"ok\"}").begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theLoadingScreenOpensTheMainScreenAfterASecond() {
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Advances the main looper 1100 ms, just past the one-second delay, so the delayed start
        // has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, load.isFinishing());
    }

    @Test
    public void anAcceptedPasswordHidesTheFormAndTheFirstToolShowsTheLogs() throws Exception {
        Activity tools = Robolectric.buildActivity(DebugTypeActivity.class).setup().get();
        ((EditText) tools.findViewById(R.id.editText2)).setText("open-sesame");
        tools.findViewById(R.id.button).performClick();
        // The form is hidden only after the backend accepts the password, so the test polls for
        // it.
        waitFor(() -> tools.findViewById(R.id.ll_1).getVisibility() == View.GONE);
        assertEquals("open-sesame", backend.last(GOD_PW).params.get("pw"));

        ListView list = (ListView) tools.findViewById(R.id.lv_debug_type);
        // The first tool in the list opens DebugActivity.
        list.performItemClick(list, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());

        // The log is added to the shared SHDebugLogManager list before DebugActivity is built,
        // since the list rows shown on creation come from it.
        SHDebugLogManager.getInstance().logs.add(
                new Gson().fromJson("{\"time\":\"08:00\",\"message\":\"login ok\"}", SHLog.class));
        Activity logs = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        assertEquals("login ok", text(row((ListView) logs.findViewById(R.id.lv_debug), 0), R.id.tv_message));
    }
}
