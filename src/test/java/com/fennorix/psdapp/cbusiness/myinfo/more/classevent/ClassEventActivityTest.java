/*
 * Checks the class events list against a BackendStandIn that answers the event query with two
 * events. setUp signs in and saves a ClassInfo for class C7 before any activity is built. Both
 * tests open the screen with an empty intent, so the class id that the query and the add screen
 * receive can only come from that saved record. Each test waits for the wrapped adapter to hold
 * the rows, then taps or refreshes and checks what was sent or started.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassEventActivityTest {

    private static final String EVENTS = "/m/classinfo/queryClassTimeEvent.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The saved class's id, C7, is what the query's classID and the add screen's KEY_CLASS_ID
        // are checked against below.
        ClassInfo myClass = new ClassInfo();
        myClass.setClassID("C7");
        myClass.setName("初一(3)班");
        myClass.save();
        backend = new BackendStandIn().answer(EVENTS, ok("{\"eventList\":["
                + "{\"eventID\":\"E1\",\"creatorID\":\"9\",\"creatorName\":\"李老师\",\"eventName\":\"春游\","
                + "\"briefOfEvent\":\"去植物园\",\"createTime\":\"1773000000000\",\"url\":\"\"},"
                + "{\"eventID\":\"E2\",\"creatorID\":\"9\",\"creatorName\":\"李老师\",\"eventName\":\"运动会\","
                + "\"briefOfEvent\":\"100米第一\",\"createTime\":\"1772900000000\",\"url\":\"\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theStudentsClassEventsAreListedAndOneOpensItsDetails() throws Exception {
        // The home actions and the parents' screen open it with a plain intent.
        ClassEventActivity activity = Robolectric.buildActivity(ClassEventActivity.class, new Intent()).setup().get();
        // The inner ListView's adapter is a HeaderViewListAdapter, so rows are counted on the
        // wrapped adapter. The outer count would include header and footer rows.
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.listView)).getLoadMoreListView();
        // The query is answered asynchronously, so the test polls until both events have reached
        // the adapter.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);

        assertEquals("C7", backend.last(EVENTS).params.get("classID"));
        assertEquals("1", backend.last(EVENTS).params.get("currPage"));
        assertEquals("春游", text(row(list, 0), R.id.tv_event_title));
        assertEquals("100米第一", text(row(list, 1), R.id.tv_event_content));

        // Tapping the second row must open details for E2, the second event in the answer.
        row(list, 1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassEventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("E2", details.getStringExtra("KEY_CLASS_EVENTID"));

        // The write button passes the same class id on to the add screen.
        activity.findViewById(R.id.but_write).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassEventAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("C7", add.getStringExtra("KEY_CLASS_ID"));
    }

    @Test
    public void aRefreshThatFindsNoEventsTakesTheOldRowsAway() throws Exception {
        ClassEventActivity activity = Robolectric.buildActivity(ClassEventActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.listView)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);

        // Only later queries get the empty list; the first load has already shown two rows.
        backend.answer(EVENTS, ok("{\"eventList\":[]}"));
        activity.onRefresh();
        // The test waits for the second query to arrive, then settles so the empty answer is
        // applied before the rows are inspected.
        waitFor(() -> backend.received().stream().filter(r -> r.path.equals(EVENTS)).count() == 2);
        settle();

        // No visible child may still hold an event title, which means every old event row has
        // gone.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(list.getChildAt(i).findViewById(R.id.tv_event_title));
        }
    }
}
