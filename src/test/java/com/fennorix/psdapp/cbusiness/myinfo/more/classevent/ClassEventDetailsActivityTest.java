/*
 * Checks that the event details screen loads the event named by the KEY_CLASS_EVENTID extra and
 * shows its publisher, text and pictures. The BackendStandIn answers the detail request with one
 * event whose url field lists two paths separated by a comma.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.content.Intent;
import android.widget.AdapterView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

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
public class ClassEventDetailsActivityTest {

    private static final String DETAIL = "/m/classEvent/loadDetailed.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(DETAIL, ok("{\"eventDetailed\":{\"trueName\":\"李老师\","
                + "\"briefOfEvent\":\"全班去植物园春游\",\"url\":\"/img/a.jpg,/img/b.jpg\"}}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theEventTheListPickedIsShownWithItsPublisherAndPictures() throws Exception {
        // The class events list opens it with the event's id.
        Intent intent = new Intent().putExtra("KEY_CLASS_EVENTID", "E2");
        final ClassEventDetailsActivity activity =
                Robolectric.buildActivity(ClassEventDetailsActivity.class, intent).setup().get();
        // The detail arrives asynchronously. Non-empty content text marks that it has been bound
        // to the views.
        waitFor(() -> text(activity, R.id.tv_content).length() > 0);

        // The extra's value is sent as the eventId parameter.
        assertEquals("E2", backend.last(DETAIL).params.get("eventId"));
        // The trueName field fills the additional-info line.
        assertEquals("李老师", text(activity, R.id.tv_additional));
        assertEquals("全班去植物园春游", text(activity, R.id.tv_content));
        // The two comma-separated paths become two grid items, so url is split into one picture
        // per path.
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.fixGridLayout)).getAdapter().getCount());
    }
}
