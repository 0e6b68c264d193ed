/*
 * Checks the list of forums for the user's school and home town. Two backend answers feed it: the
 * forum rows, and the topic counts that the rows show. It also checks that a failed load hides the
 * list.
 */
package com.fennorix.psdapp.bus.example;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.exampleutil.MyStickyHeadersListView;
import com.fennorix.psdapp.bus.example.topic.ExampleDetailActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in, begins a backend, and registers answers before building exampleActivity,
 * whose loads start during setup().
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleScreensTest {

    /**
     * Paths of the two requests the list screen makes. The topic counts shown come from SIZES, not
     * from qNum in the forum rows.
     */
    private static final String SCHOOLS = "/m/loadexmapleall.se";
    private static final String SIZES = "/m/getmemsize.se";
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

    /** The home screen's 榜样 entry opens the list of the user's school and home town. */
    @Test
    public void theSchoolAndTheHomeTownAreListedWithTheirCounts() throws Exception {
        backend.answer(SCHOOLS, ok("{\"modelList\":["
                + "{\"schoolName\":\"实验中学\",\"department\":\"初中\",\"type\":\"1\",\"schoolID\":\"S1\",\"qNum\":\"5\",\"cCount\":\"30\"},"
                + "{\"schoolName\":\"海淀区\",\"type\":\"2\",\"schoolID\":\"A9\",\"qNum\":\"2\",\"cCount\":\"100\"}]}"));
        // schoolSum gives the school row's topic count and areaSum the town row's.
        backend.answer(SIZES, ok("{\"schoolSum\":\"12\",\"areaSum\":\"40\"}"));
        exampleActivity activity = Robolectric.buildActivity(exampleActivity.class, new Intent()).setup().get();
        final MyStickyHeadersListView list = (MyStickyHeadersListView) activity.findViewById(R.id.listview);
        // MyStickyHeadersListView is not a plain ListView, so rows are built through its adapter's
        // getView with getWrappedList as the parent.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The sizes request sends the town's schoolID, A9, as areaCode.
        assertEquals("A9", backend.last(SIZES).params.get("areaCode"));
        View school = list.getAdapter().getView(0, null, list.getWrappedList());
        // The school row joins schoolName with its department in parentheses.
        assertEquals("实验中学(初中)", text(school, R.id.tv_schoolName));
        // Shows 12 from schoolSum, not the row's qNum of 5.
        assertEquals("话题:12", text(school, R.id.tv_topicnum));
        View town = list.getAdapter().getView(1, null, list.getWrappedList());
        assertEquals("话题:40", text(town, R.id.tv_topicnum));
        // The member count comes from the town's cCount.
        assertEquals("成员:100", text(town, R.id.tv_usersize));

        // The town row's topic strip opens the topic list with the row's id and its type 2.
        town.findViewById(R.id.lin_topic).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExampleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A9", next.getStringExtra("schoolid"));
        assertEquals("2", next.getStringExtra("type"));
    }

    @Test
    public void aFailedLoadShowsTheErrorView() throws Exception {
        // A failing resCode, sent without the ok() wrapper, makes the forum load fail.
        backend.answer(SCHOOLS, "{\"resCode\":\"100001\",\"resMsg\":\"no\"}");
        exampleActivity activity = Robolectric.buildActivity(exampleActivity.class, new Intent()).setup().get();
        final View listView = activity.findViewById(R.id.listview);
        // No assert follows; the check is this wait, on the request having been made and the list
        // no longer being visible.
        waitFor(() -> backend.last(SCHOOLS) != null && listView.getVisibility() != View.VISIBLE);
    }
}
