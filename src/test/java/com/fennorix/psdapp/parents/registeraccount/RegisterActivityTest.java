/*
 * Tests the parents' registration screen, which checks the picture code before it asks for an SMS
 * code. A check-code reply is registered before the activity is built. One test confirms a
 * four-character code is sent to the server. The other confirms a three-character code is turned
 * away on the screen with a visible message and no request.
 */
package com.fennorix.psdapp.parents.registeraccount;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String CHECK_CODE = "/m/code/ckCode.d";
    private BackendStandIn backend;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The check-code path always answers an empty ok body, so the first test only depends on
        // the request being sent, not on what follows it.
        backend = new BackendStandIn().answer(CHECK_CODE, MyInfoTestSupport.ok("{}")).begin();
        // UserRegisterSelectIdentityActivity opens it with a plain intent.
        activity = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aParentsPictureCodeIsCheckedByTheServerBeforeTheSmsCodeIsAskedFor() throws Exception {
        ((EditText) activity.findViewById(R.id.tv_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.tv_validate_code)).setText("a1b2");
        // The Next button triggers the picture-code check, given a phone number and a
        // four-character code.
        activity.findViewById(R.id.btn_next).performClick();

        waitFor(() -> backend.last(CHECK_CODE) != null);
        assertEquals("a1b2", backend.last(CHECK_CODE).params.get("code"));
    }

    @Test
    public void aPictureCodeShorterThanFourCharactersIsRejectedWithoutAsking() {
        ((EditText) activity.findViewById(R.id.tv_validate_code)).setText("abc");
        // No phone number is entered here, so the message shown comes from the code-length rule
        // alone, at three characters, one short of four.
        activity.findViewById(R.id.btn_next).performClick();

        TextView message = (TextView) activity.findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("图片验证码不正确", message.getText().toString());
        // A null last() proves the short code never reached the server.
        assertNull(backend.last(CHECK_CODE));
    }
}
