/*
 * Tests the detail screen for a school-home message, opened with a message id, against replies to
 * one path. Each test registers the reply, opens the screen through open(), and waits for the
 * asynchronous load to change a view. The urls field is a comma-separated list of image paths that
 * sets how many images the grid gets, or hides the grid when it is blank.
 */
package com.fennorix.psdapp.bus.messageBox;

import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.view.FixGridLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SchHomDetailsActivityTest {

    private static final String MSG = "/m/loadSchlHomMsg.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The message box opens a school-home message with the message's object id. */
    private SchHomDetailsActivity open() {
        // Only KEY_MESSAGE_ID is passed, and setup() runs the activity up to resume, which starts
        // the load.
        return Robolectric.buildActivity(SchHomDetailsActivity.class,
                new Intent().putExtra("KEY_MESSAGE_ID", "M5")).setup().get();
    }

    @Test
    public void theMessageIsShownWithOneImageForEachPath() throws Exception {
        backend.answer(MSG, ok("{\"title\":\"秋游通知\",\"trueName\":\"王老师\",\"addContent\":\"带好午饭\",\"urls\":\"a.jpg,b.jpg\"}"));
        final SchHomDetailsActivity activity = open();
        waitFor(() -> "带好午饭".equals(text(activity, R.id.tv_content)));

        // The id from the intent is sent as schlHomMsgId.
        assertEquals("M5", backend.last(MSG).params.get("schlHomMsgId"));
        // The reply has no time field, and the expected text ends after 发表于 and a trailing space.
        assertEquals("王老师 发表于 ", text(activity, R.id.tv_additional));
        FixGridLayout images = (FixGridLayout) activity.findViewById(R.id.fixGridLayout);
        // "a.jpg,b.jpg" splits into two paths, giving two child views.
        assertEquals(2, images.getChildCount());
    }

    @Test
    public void withoutImagesTheGridIsHidden() throws Exception {
        // An empty urls string must hide the grid; the wait below is this test's only check.
        backend.answer(MSG, ok("{\"title\":\"秋游通知\",\"trueName\":\"王老师\",\"addContent\":\"带好午饭\",\"urls\":\"\"}"));
        final SchHomDetailsActivity activity = open();
        waitFor(() -> activity.findViewById(R.id.fixGridLayout).getVisibility() == View.GONE);
    }
}
