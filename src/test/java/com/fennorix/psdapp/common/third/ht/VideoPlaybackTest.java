/*
 * Drives the home tab's weak-point entry end to end against the local backend. The VIP answer
 * decides between two paths: the access token is requested and the player opened, or the VIP offer
 * dialog is shown instead. openWeakPointVideo answers the VIP path with a privilegeValue relative
 * to now, builds HomeActivity, waits for the weak-point block and clicks it. The playing test then
 * builds the player from the captured intent and finishes it, which sends the viewing record.
 */
package com.fennorix.psdapp.common.third.ht;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeActivity;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods.VipGoodsActivity;
import com.fennorix.psdapp.common.third.ht.activity.PlaybackNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video of the home tab's weak point: the VIP check, the access token, the player and the
 * viewing record sent when the player is left.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    private static final String VIP = "/m/userinfo/v2/privilege/getUserPrivilege.se";
    private static final String ACCESS = "/api/v1/kh/video/access";
    private static final String RECORD = "/api/v1/kh/video/record";
    /**
     * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000. Because DAY is a long, a product such
     * as 30 * DAY (2,592,000,000) stays a long instead of overflowing int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // The weak-point answer carries one knowledge point, kid 77, with video 501 starting at
        // 30. These values reappear in the access request, the player extras and the record.
        backend = new BackendStandIn()
                .answer("/api/v1/homework/weekExam/getWeaknessHomeworkWeekExams.se", ok("{\"weaknessKnowledges\":[{\"kid\":77,"
                        + "\"kidName\":\"一元二次方程\",\"wrongNum\":6,\"lastWrongTime\":\"2026-11-05 08:30:00\",\"status\":0,"
                        + "\"videoInfo\":{\"videoId\":501,\"startTimePoint\":\"30\"}}],\"homeworks\":[],\"weekExams\":[]}"))
                .answer("/api/v1/user/privilege-discount", ok("{}"))
                .answer(ACCESS, ok("{\"accessToken\":\"tk501\"}"))
                .answer(RECORD, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private HomeActivity openWeakPointVideo(long privilegeValue) throws Exception {
        // The tests pass privilegeValue as a millisecond time. A value 30 days ahead gives the
        // player path, and one day past gives the offer dialog. The answer is set before the
        // screen is built, so the screen's lookup sees it.
        backend.answer(VIP, ok("{\"userType\":2,\"privilegeValue\":" + privilegeValue + "}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // Waiting for ll_knowledge to become visible makes sure the weakness answer has been
        // applied before ll_learning_knowledge is clicked.
        waitFor(() -> home.findViewById(R.id.ll_knowledge).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.ll_learning_knowledge).performClick();
        return home;
    }

    @Test
    public void aVipsVideoOpensThePlayerAndLeavingItSendsTheRecord() throws Exception {
        HomeActivity home = openWeakPointVideo(System.currentTimeMillis() + 30 * DAY);
        // The token request is answered asynchronously, so the player intent appears only after
        // the ACCESS answer. peekNextStartedActivity leaves the intent in place for
        // getNextStartedActivity to take.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaybackNativeActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("501", backend.last(ACCESS).params.get("videoId"));
        assertEquals("tk501", player.getStringExtra("token"));
        assertEquals("30", player.getStringExtra("startTimePoint"));
        assertEquals("", player.getStringExtra("tryDuration"));

        // The captured intent is reused to build the player, so the player gets the same token and
        // start point; finish then drives the leave path.
        PlaybackNativeActivity screen = Robolectric.buildActivity(PlaybackNativeActivity.class, player).setup().get();
        screen.finish();
        // The record is sent asynchronously after finish, so the test waits on the backend instead
        // of checking at once.
        waitFor(() -> backend.last(RECORD) != null);
        String record = backend.last(RECORD).params.get("actionContent");
        // actionContent is a JSON string. The check looks for video 501, the KNO001 code and kid
        // 77 inside it, and passes the whole string as the failure message.
        assertTrue(record, record.contains("\"videoId\":501") && record.contains("KNO001") && record.contains("77"));
    }

    @Test
    public void withoutVipTheVideoWaitsForTheVipOffer() throws Exception {
        HomeActivity home = openWeakPointVideo(System.currentTimeMillis() - DAY);
        // The wait needs both a dialog and its btn_open, so it passes only once the offer dialog
        // is up, not on any other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_open) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // Without VIP the token is never requested, even though the offer is already showing.
        assertNull(backend.last(ACCESS));

        offer.findViewById(R.id.btn_open).performClick();
        assertEquals(VipGoodsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the VIP goods screen still does not trigger the token request.
        assertNull(backend.last(ACCESS));
    }
}
