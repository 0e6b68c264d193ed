/*
 * Checks how the scan result screen handles the text a scan produced, passed in the "result"
 * extra. Text whose query holds three colon-separated fields is sent to the scan-code login
 * endpoint and then handed to the confirm screen. A plain address is offered as a link to visit,
 * and any other text is reported as holding nothing. The BackendStandIn answers the login request
 * with success.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.cbusiness.myinfo.qrcordconfirm.QrCodeConfirmActivity;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeResultActivityTest {

    private static final String QR_LOGIN = "/api/v1/scan-code/login.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(QR_LOGIN, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The scan screen opens it with what the code says. */
    private QRCodeResultActivity scanned(String result) {
        return Robolectric.buildActivity(QRCodeResultActivity.class, new Intent().putExtra("result", result)).setup().get();
    }

    @Test
    public void aLoginCodeIsAnnouncedToTheServerThenConfirmedOnItsOwnScreen() throws Exception {
        final QRCodeResultActivity activity = scanned("https://web.example/qr?c=1003:1001:K42");
        waitFor(activity::isFinishing);

        // From 1003:1001:K42, the first field is sent as type and the third as code.
        assertEquals("K42", backend.last(QR_LOGIN).params.get("code"));
        assertEquals("1003", backend.last(QR_LOGIN).params.get("type"));
        // The confirm screen is started only after the login request, with the same code and type,
        // and the result screen finishes.
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("K42", confirm.getStringExtra("code"));
        assertEquals("1003", confirm.getStringExtra("type"));
    }

    @Test
    public void aPlainAddressIsOfferedToVisitAndAnythingElseSaysTheCodeHoldsNothing() {
        QRCodeResultActivity activity = scanned("https://web.example/page");
        // The address line is made visible and prefixed with "访问网址:".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.accessUrl).getVisibility());
        assertEquals("访问网址:https://web.example/page", text(activity, R.id.accessUrl));

        assertEquals("二维码中没有内容！", text(scanned("hello"), R.id.tv_content));
        // Neither a plain address nor other text sends a login request. This is checked
        // synchronously because both cases are shown without waiting.
        assertNull(backend.last(QR_LOGIN));
    }
}
