package com.fennorix.psdapp.cbusiness.home.punchclock;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One punch record as a page, opened from a row of the punch records (DailyCardDetailActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class DailyCardDetailActivityTest {

    private static final String CODE = "/mobiles/invite/get-invite-code";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the record the page is opened with: record id 11 and 5 of 7 days, owned by the given
     * user. setup() runs the lifecycle up to resumed, so the page may fetch the code before this
     * returns.
     */
    private DailyCardDetailActivity open(long userId) {
        DailyCardDetailEntity record = new DailyCardDetailEntity();
        record.setRecordId(11L);
        record.setUserId(userId);
        record.setDays(5);
        record.setTargetDays(7);
        return Robolectric.buildActivity(DailyCardDetailActivity.class, new Intent().putExtra("detailEntity", record)).setup().get();
    }

    @Test
    public void myOwnRecordLoadsWithMyCodeAndCanBeShared() throws Exception {
        // Registered before open, because the page asks for the code while it is being set up.
        backend.answer(CODE, ok("{\"code\":\"AB12\"}"));
        DailyCardDetailActivity activity = open(1001L);
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The code arrives asynchronously, so the test polls until the WebView has loaded
        // something instead of asserting at once.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The invite code is requested for the record owner, here 1001, the same as the signed-in
        // user.
        assertEquals("1001", backend.last(CODE).params.get("user-id"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded address joins the record id 11 from open() with the code "AB12" from the
        // answer; endsWith leaves the host out of the check.
        assertTrue(url, url.endsWith("/web/student/record-info/index?record_id=11&code=AB12"));
        // The share icon shows for a record owned by the signed-in user.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void aClassmatesRecordWithoutACodeStaysUnloaded() throws Exception {
        // An empty object carries no "code" field, so the page has nothing to put in the address.
        backend.answer(CODE, ok("{}"));
        // Owner 7 is not the signed-in 1001, which hides the share icon checked next.
        DailyCardDetailActivity activity = open(7L);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_share).getVisibility());
        // Without a code the page shows the load-failure toast, and the WebView stays without any
        // loaded address.
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
