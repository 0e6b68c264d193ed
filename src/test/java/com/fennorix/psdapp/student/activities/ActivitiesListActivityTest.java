/*
 * Tests the student activities list and the page an ongoing activity opens. setUp registers a list
 * reply holding a server timestamp and three activities, which the screen filters and classifies.
 * One test follows the ongoing entry's click to ActivitiesHomeActivity and its loaded URL. The
 * others cover an entry with no end time, and the loading state being hidden after the page
 * finishes.
 */
package com.fennorix.psdapp.student.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activities list (from the home screen): only shown activities are listed, their state comes
 * from the server's time, and an ongoing one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesListActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The server time is 5000. Activity 7 runs from 1000 to 9000 and so is ongoing. Activity 8
        // has show 0, so it is left out. Activity 9 begins at 6000, after 5000, so it is listed
        // but has not started yet.
        backend = new BackendStandIn().answer("/m/activity/loadActivityList.se",
                "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"timestamp\":\"5000\",\"data\":{\"list\":["
                        + "{\"activityId\":7,\"show\":1,\"beginTime\":1000,\"endTime\":9000},"
                        + "{\"activityId\":8,\"show\":0,\"beginTime\":1000,\"endTime\":9000},"
                        + "{\"activityId\":9,\"show\":1,\"beginTime\":6000,\"endTime\":9000}]}}").begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anOngoingActivityOpensItsPage() throws Exception {
        Activity list = Robolectric.buildActivity(ActivitiesListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_activity);
        // Two of the three entries are shown (7 and 9), so the list is complete once its count
        // reaches 2.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("1001", backend.last("/m/activity/loadActivityList.se").params.get("userId"));

        // Row 1 is activity 9, not started yet, so clicking its state icon must start no activity.
        row(lv, 1).findViewById(R.id.iv_state).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        row(lv, 0).findViewById(R.id.iv_state).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Row 0 is activity 7; the model passed in the intent carries state 1 for an ongoing
        // activity.
        assertEquals(1, ((ActiviesListModel) open.getSerializableExtra("model")).getState());

        // The captured intent is replayed into ActivitiesHomeActivity to check the page that the
        // click would open.
        Activity home = Robolectric.buildActivity(ActivitiesHomeActivity.class, open).setup().get();
        String url = shadowOf(browser(home)).getLastLoadedUrl();
        // The URL must carry the user id right after the query mark and end with activity 7's id;
        // the URL itself is printed if this fails.
        assertTrue(url, url.contains("?userId=1001&") && url.endsWith("&activity-id=7"));
    }

    @Test
    public void anActivityWithoutAnEndTimeIsListed() throws Exception {
        // Registering the same path again gives this test its own reply, one shown activity with a
        // beginTime but no endTime.
        backend.answer("/m/activity/loadActivityList.se", "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"timestamp\":\"5000\","
                + "\"data\":{\"list\":[{\"activityId\":7,\"show\":1,\"beginTime\":1000}]}}");
        Activity list = Robolectric.buildActivity(ActivitiesListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_activity);
        // A count of 1 shows that the missing end time neither drops the entry nor breaks the
        // list.
        waitFor(() -> lv.getAdapter().getCount() == 1);
    }

    @Test
    public void aLoadedActivityPageIsNotCoveredByTheLoadingState() {
        ActiviesListModel model = new ActiviesListModel();
        model.setActivityId(7L);
        // The page is opened directly with a model that has only an activity id, with no list
        // screen in between.
        Activity home = Robolectric.buildActivity(ActivitiesHomeActivity.class, new Intent().putExtra("model", model)).setup().get();
        WebView page = browser(home);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Driving the client's start and finish callbacks by hand mimics a full page load, since
        // nothing is really fetched.
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        // After onPageFinished the state view must be GONE, so it no longer covers the page.
        assertEquals(View.GONE, home.findViewById(R.id.page_state_view).getVisibility());
    }

    /** The platform browser that the X5 stand-in shows the page in. */
    private static WebView browser(Activity home) {
        // The WebView is the first child of the wv_activies_info container, not the container
        // itself.
        return (WebView) ((ViewGroup) home.findViewById(R.id.wv_activies_info)).getChildAt(0);
    }
}
