/*
 * Exercises ActivationVipMemberActivity, which sends a typed VIP code to the vip-card path and
 * reports the outcome in a dialog. The activate helper types the code, taps activation, waits for
 * the dialog and checks that the code went out as the password parameter. Each test therefore only
 * supplies the reply and inspects the dialog. A refused code gives a dialog offering 重新购买. An
 * accepted code leads from the dialog's button to MainActivity. A blank code keeps the button
 * disabled.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.activationvipmember;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivationVipMemberActivityTest {

    private static final String VIP_CARD = "/api/v1/kh/vip-goods/vip-card";
    private BackendStandIn backend;
    private ActivationVipMemberActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
        // The VIP page opens it with a plain intent.
        activity = Robolectric.buildActivity(ActivationVipMemberActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the latest dialog. Success and failure both end in one, so the wait itself does not
     * tell them apart.
     */
    private Dialog activate(String code) throws Exception {
        ((EditText) activity.findViewById(R.id.et_vip_code)).setText(code);
        activity.findViewById(R.id.tv_activation).performClick();
        // getLatestDialog is null until some dialog has been shown, hence the null check before
        // isShowing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Checked only after the dialog appears, by which time the request has been answered and
        // recorded.
        assertEquals(code, backend.last(VIP_CARD).params.get("password"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCodeTheServerRefusesActivatesNothing() throws Exception {
        backend.answer(VIP_CARD, "{\"resCode\":\"100003\",\"resMsg\":\"激活码无效\"}");
        // the failure dialog offers to try again
        assertEquals("重新购买", MyInfoTestSupport.text(activate("WRONG-CODE").findViewById(android.R.id.content), R.id.tv_go_use));
    }

    @Test
    public void aCodeTheServerAcceptsIsConfirmed() throws Exception {
        backend.answer(VIP_CARD, MyInfoTestSupport.ok("{}"));
        // The dialog's tv_go_use button is the one that leaves for MainActivity.
        activate("VIP-2026-0001").findViewById(R.id.tv_go_use).performClick();

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With a default of 0, a missing index extra fails the check instead of passing it.
        assertEquals(2, main.getIntExtra("index", 0));
    }

    @Test
    public void noCodeNoActivation() {
        ((EditText) activity.findViewById(R.id.et_vip_code)).setText(" ");
        assertFalse(activity.findViewById(R.id.tv_activation).isEnabled());
    }
}
