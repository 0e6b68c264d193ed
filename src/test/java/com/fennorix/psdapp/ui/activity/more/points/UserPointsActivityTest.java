/*
 * Tests the points screen against a BackendStandIn whose points answer is set in setUp and shared
 * by all tests; it carries today's and the available points, one ranking row and one task. The
 * first test passes a sign type and a not-signed status, then follows the mall button into
 * PointsMallActivity and checks the address its WebView loads. The second opens the today-task
 * tab. The third replaces the points answer with a failure and checks the toast. Several views
 * only appear after loading, so the tests wait for them before reading.
 */
package com.fennorix.psdapp.ui.activity.more.points;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPointsActivityTest {

    private static final String SIGN_STATUS = "/api/v1/incentive/points/signTimes.se";
    private static final String POINTS = "/m/points/userPoints.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(POINTS, ok("{\"points\":{\"total\":\"320\",\"lv\":\"Lv3\","
                + "\"lvPercent\":\"40\",\"today\":\"15\",\"left\":\"120\"},"
                + "\"rankList\":[{\"rank\":\"1\",\"userId\":\"2001\",\"name\":\"王芳\",\"points\":\"900\"}],"
                + "\"taskList\":[{\"id_rule\":\"r1\",\"ruleName\":\"签到\",\"count\":\"1\",\"limit\":\"1\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void notYetSignedShowsTheSignButtonAndThePointsWithTheRanking() throws Exception {
        backend.answer(SIGN_STATUS, ok("{\"isSignIn\":\"0\"}"));
        // With sign_type set, the test also answers SIGN_STATUS; isSignIn "0" is the case in which
        // the sign-in row must stay visible.
        Intent intent = new Intent().putExtra("sign_type", 1);
        final UserPointsActivity activity =
                Robolectric.buildActivity(UserPointsActivity.class, intent).setup().get();
        // The available points come from "left" (120), not "total" (320).
        waitFor(() -> "120".equals(text(activity, R.id.tv_available_points)));

        assertEquals("1001", backend.last(POINTS).params.get("userId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_points_sign).getVisibility());
        assertEquals("15", text(activity, R.id.tv_today_points));
        // The ranking list is waited for because findViewById gives null until it is in the view
        // tree.
        waitFor(() -> activity.findViewById(R.id.lv_pointsrank) != null);
        ListView ranks = (ListView) activity.findViewById(R.id.lv_pointsrank);
        assertEquals("王芳", text(row(ranks, 0), R.id.tv_rank_name));

        activity.findViewById(R.id.btn_tomall).performClick();
        Intent mall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointsMallActivity.class.getName(), mall.getComponent().getClassName());
        // The captured intent is used to build the mall screen itself, so its title and loaded URL
        // can be checked.
        PointsMallActivity mallScreen = Robolectric.buildActivity(PointsMallActivity.class, mall).setup().get();
        assertEquals("积分商城", text(mallScreen, R.id.tv_com_title));
        String url = shadowOf((WebView) mallScreen.findViewById(R.id.web_pointsmall)).getLastLoadedUrl();
        assertTrue(url, url.contains("userId=1001&type=0"));
    }

    @Test
    public void theTodayTabListsEachTasksProgress() throws Exception {
        final UserPointsActivity activity =
                Robolectric.buildActivity(UserPointsActivity.class, new Intent()).setup().get();
        waitFor(() -> activity.findViewById(R.id.lv_pointsrank) != null);
        activity.findViewById(R.id.tv_points_todaytask).performClick();
        waitFor(() -> activity.findViewById(R.id.lv_todaytask) != null);
        ListView tasks = (ListView) activity.findViewById(R.id.lv_todaytask);
        assertEquals("签到", text(row(tasks, 0), R.id.tv_rulename));
        assertEquals("1", text(row(tasks, 0), R.id.tv_count));
        // The limit is shown with a leading slash: "1" becomes "/1", reading as count over limit.
        assertEquals("/1", text(row(tasks, 0), R.id.tv_limit));
    }

    @Test
    public void withoutASignTypeThePointsLoadAtOnceAndAFailureSaysSo() throws Exception {
        // A raw failure body with resCode "-1" replaces the setUp answer for this test.
        backend.answer(POINTS, "{\"resCode\":\"-1\",\"resMsg\":\"fail\",\"data\":{}}");
        final UserPointsActivity activity =
                Robolectric.buildActivity(UserPointsActivity.class, new Intent()).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请求不到数据", ShadowToast.getTextOfLatestToast());
        // Without a sign type the sign-in row is hidden, even though no sign status was answered.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_points_sign).getVisibility());
    }
}
