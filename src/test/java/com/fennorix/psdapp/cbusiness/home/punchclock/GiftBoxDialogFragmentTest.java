/*
 * Tests the home tab's gift box dialog under Robolectric. setUp answers the discount request with
 * a window that began an hour ago and ends about 36 and a half hours from now. Each test opens
 * HomeActivity, waits until the gift-box animation is visible and the activity holds the answer in
 * its "giftBoxParam" field, and then taps it. The dialog, found by the tag
 * "giftBoxDialogFragment", shows the remaining time split into single digits and leads to the VIP
 * goods screen. The second test recreates the activity and checks the restored dialog still shows
 * the countdown.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock;

import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeActivity;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods.VipGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The gift box of the home tab: the countdown of a running discount, and the way to the VIP goods. */
@RunWith(RobolectricTestRunner.class)
public class GiftBoxDialogFragmentTest {

    private static final String GIFT_BOX = "/api/v1/user/privilege-discount";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The same pattern formats both start and end times, so both are in the default time zone
        // and match each other.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // One day, 12 hours and 34 minutes (and a little) left.
        String end = format.format(new Date(now + ((36L * 60 + 34) * 60 + 30) * 1000));
        // Start is one hour in the past, so the discount is already running. The end is 36 h 34
        // min 30 s ahead, that is one day, 12 hours and 34 minutes. The 30 spare seconds keep the
        // minute at 34 while the test runs.
        backend = new BackendStandIn().answer(GIFT_BOX, ok("{\"privilegeDisCount\":{\"startTime\":\""
                + format.format(new Date(now - 3600_000L)) + "\",\"endTime\":\"" + end + "\"}}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theBoxCountsDownToTheEndAndLeadsToTheVipGoods() throws Exception {
        // Setting up the home screen sends the discount request; the animation and field are
        // checked by polling because the answer arrives later.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        View lottie = activity.findViewById(R.id.lottie_view);
        // The box shows from the layout on; the tap hands the dialog the answer the screen holds.
        waitFor(() -> lottie.getVisibility() == View.VISIBLE && ReflectionHelpers.getField(activity, "giftBoxParam") != null);

        lottie.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("giftBoxDialogFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("giftBoxDialogFragment").getView() != null);
        // The dialog's root view, searched for the single-digit countdown fields.
        View box = activity.getSupportFragmentManager().findFragmentByTag("giftBoxDialogFragment").getView();
        // Days show as one digit. The 12 hours are split into "1" and "2" over tv_hour and
        // tv_hour1, and the 34 minutes into "3" and "4".
        assertEquals("1", text(box, R.id.tv_day));
        assertEquals("1", text(box, R.id.tv_hour));
        assertEquals("2", text(box, R.id.tv_hour1));
        assertEquals("3", text(box, R.id.tv_minute));
        assertEquals("4", text(box, R.id.tv_minute1));

        box.findViewById(R.id.iv_go_look).performClick();
        // The start is recorded on the home activity's shadow, so the dialog opens the VIP goods
        // through its host activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VipGoodsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theOpenBoxKeepsItsCountdownWhenTheScreenIsRecreated() throws Exception {
        // The controller is kept so the same activity can be recreated below.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        HomeActivity activity = controller.get();
        View lottie = activity.findViewById(R.id.lottie_view);
        waitFor(() -> lottie.getVisibility() == View.VISIBLE && ReflectionHelpers.getField(activity, "giftBoxParam") != null);
        lottie.performClick();
        // Only the fragment's presence is needed before recreating; its view is checked on the new
        // activity.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("giftBoxDialogFragment") != null);

        // A rotation rebuilds the dialog from its saved state.
        HomeActivity recreated = controller.recreate().get();
        // The fragment manager of the new activity restores the dialog, and its view is created
        // later, hence the second poll.
        waitFor(() -> recreated.getSupportFragmentManager().findFragmentByTag("giftBoxDialogFragment") != null
                && recreated.getSupportFragmentManager().findFragmentByTag("giftBoxDialogFragment").getView() != null);
        // The day digit is still 1, so the end time survived the recreation.
        assertEquals("1", text(recreated.getSupportFragmentManager().findFragmentByTag("giftBoxDialogFragment").getView(), R.id.tv_day));
    }
}
