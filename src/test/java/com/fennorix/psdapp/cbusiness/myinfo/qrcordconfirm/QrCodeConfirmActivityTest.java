/*
 * Tests QrCodeConfirmActivity, which sends a scanned code and its type to the confirm path when
 * the login button is pressed. setUp builds the activity from an intent carrying both values and
 * begins the backend with no answers. Each test then registers its own reply before clicking. A
 * success reply finishes the activity with a toast. A refused reply shows the server's resMsg and
 * leaves the activity open.
 */
package com.fennorix.psdapp.cbusiness.myinfo.qrcordconfirm;

import android.content.Intent;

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

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class QrCodeConfirmActivityTest {

    private static final String CONFIRM = "/api/v1/scan-code/confirm/login.se";
    private BackendStandIn backend;
    private QrCodeConfirmActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
        // The scan result screen opens it with the code and its type.
        Intent intent = new Intent().putExtra("code", "K42").putExtra("type", "1003");
        activity = Robolectric.buildActivity(QrCodeConfirmActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void confirmingSignsTheOtherDeviceInAndCloses() throws Exception {
        // Registered after setup but before the click, which is when the request goes out.
        backend.answer(CONFIRM, MyInfoTestSupport.ok("{}"));
        activity.findViewById(R.id.tv_qr_code_login).performClick();
        waitFor(activity::isFinishing);

        // Both intent extras go out unchanged as the request's code and type parameters.
        assertEquals("K42", backend.last(CONFIRM).params.get("code"));
        assertEquals("1003", backend.last(CONFIRM).params.get("type"));
        assertEquals("扫码登录成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedLoginShowsTheServersReasonAndStays() throws Exception {
        // A raw body, not wrapped by ok, whose resMsg the screen must show as its toast.
        backend.answer(CONFIRM, "{\"resCode\":\"100002\",\"resMsg\":\"二维码已过期\"}");
        activity.findViewById(R.id.tv_qr_code_login).performClick();
        // Any toast ends the wait, and the next line checks that it carries the reply's message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open, so the user can scan and confirm again.
        assertFalse(activity.isFinishing());
    }
}
