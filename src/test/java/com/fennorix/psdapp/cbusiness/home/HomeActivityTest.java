/*
 * Exercises the home tab and the wrong book screen. The home tab fills its weak point card from
 * the week exam endpoint and its sign button from the sign times endpoint, and the sign map dialog
 * signs in through signIn.se. The weak point, wrong book and punch card entries each start their
 * own screen. setUp registers answers for all four endpoints the home tab calls. The last test
 * drives the wrong book's month filter dialog and reads the applied filter back from the URL its
 * WebView loads.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.Wrongtopicbook.AWrongTopicActivity;
import com.fennorix.psdapp.cbusiness.Wrongtopicbook.WrongTopicActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.DailyPunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String WEAKNESS = "/api/v1/homework/weekExam/getWeaknessHomeworkWeekExams.se";
    private static final String SIGN_TIMES = "/api/v1/incentive/points/signTimes.se";
    private static final String SIGN_IN = "/m/points/signIn.se";
    private static final String GIFT_BOX = "/api/v1/user/privilege-discount";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The single known point here has kid 77 and wrongNum 6; its kid is later passed on by the
        // check errors entry.
        backend = new BackendStandIn()
                .answer(WEAKNESS, ok("{\"weaknessKnowledges\":[{\"kid\":77,\"kidName\":\"一元二次方程\",\"wrongNum\":6,"
                        + "\"subjectId\":10011,\"lastWrongTime\":\"2026-11-05 08:30:00\",\"status\":0}],\"homeworks\":[],\"weekExams\":[]}"))
                .answer(SIGN_TIMES, ok("{\"isSignIn\":\"0\",\"beginDateTime\":\"2026-12-14 00:00:00\","
                        + "\"endDateTime\":\"2026-12-20 23:59:59\",\"totalSignDays\":2}"))
                .answer(SIGN_IN, ok("{}"))
                .answer(GIFT_BOX, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theHomeTabShowsTheWeakPointAndSignsInFromTheSignMap() throws Exception {
        // MainActivity's TabHost starts the tab with a plain intent.
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        final TextView knowledge = (TextView) activity.findViewById(R.id.tv_knowledge_name);
        final TextView sign = (TextView) activity.findViewById(R.id.tv_sign);
        // The layout already reads 签到; the sign answer also sets the button's image.
        waitFor(() -> "一元二次方程".equals(knowledge.getText().toString())
                && ((ImageView) activity.findViewById(R.id.iv_sign_in)).getDrawable() != null);

        // wrongNum 6 is shown as 错6题.
        assertEquals("错6题", ((TextView) activity.findViewById(R.id.tv_error_count)).getText().toString());
        // The date text is built from the month and day of lastWrongTime, without the year or the
        // time of day.
        assertEquals("最近做错：11月5日", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("签到", sign.getText().toString());

        // The sign button opens the sign map; its own button signs in.
        activity.findViewById(R.id.ll_sign_in).performClick();
        // The dialog may appear only after the click returns, so the looper is run until it is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_sign).performClick();
        // After the sign-in answer arrives, the label changes to 已签.
        waitFor(() -> "已签".equals(sign.getText().toString()));
        // The sign-in request carries the signed-in user's id.
        assertEquals("1001", backend.last(SIGN_IN).params.get("userId"));
    }

    @Test
    public void theWeakPointAndThePunchCardOpenTheirScreens() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // Waiting for the card to be visible makes sure the loaded point, whose kid the next click
        // passes on, is in place.
        waitFor(() -> activity.findViewById(R.id.ll_knowledge).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ll_check_errors).performClick();
        Intent wrongTopics = shadowOf(activity).getNextStartedActivity();
        assertEquals(AWrongTopicActivity.class.getName(), wrongTopics.getComponent().getClassName());
        // The kid goes out as the string "77", although the answer holds the number 77.
        assertEquals("77", wrongTopics.getStringExtra("kid"));

        activity.findViewById(R.id.tv_check_wrong_book).performClick();
        assertEquals(WrongTopicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_punch_card).performClick();
        Intent punch = shadowOf(activity).getNextStartedActivity();
        // assertNotNull gives a clear failure if the punch card click started nothing.
        assertNotNull(punch);
        assertEquals(DailyPunchActivity.class.getName(), punch.getComponent().getClassName());
    }

    /** A reset that is cancelled keeps the confirmed month filter for the next load. */
    @Test
    public void aCancelledResetKeepsTheWrongBookFilter() throws Exception {
        // The wrong book screen is built on its own with an empty intent.
        WrongTopicActivity activity = Robolectric.buildActivity(WrongTopicActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.ll_arranged_state).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView months = (GridView) dialog.findViewById(R.id.gv_month);
        // Item 1 of the month grid is the month to filter on; its text is what the URL must later
        // carry.
        String month = (String) months.getAdapter().getItem(1);
        // The item view is built through the adapter and its tv_subject clicked, since that view
        // carries the month's click.
        months.getAdapter().getView(1, null, months).findViewById(R.id.tv_subject).performClick();
        // Confirming makes that month the applied filter.
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The same dialog object is shown again, which is why the reference taken earlier is still
        // used.
        activity.findViewById(R.id.ll_arranged_state).performClick();
        // Reset followed by cancel must leave the confirmed month as the filter.
        dialog.findViewById(R.id.tv_reset).performClick();
        dialog.cancel();
        // tv_unremove makes the WebView load a page with the current filter.
        activity.findViewById(R.id.tv_unremove).performClick();
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The month must appear as a middle query parameter, bounded by & on both sides; the URL
        // is the failure message.
        assertTrue(url, url.contains("&date=" + month + "&"));
    }
}
