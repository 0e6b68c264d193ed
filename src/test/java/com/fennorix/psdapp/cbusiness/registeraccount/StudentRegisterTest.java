/*
 * Tests student registration on StudentAndParenstRegisterActivity, which is reached from the
 * register button of LoginActivity, with a backend answering the register path. The first test
 * follows the intent the login screen fires, fills in the name, phone and SMS code, and checks the
 * parameters sent. The second checks that a malformed phone number stops at a toast with no
 * request. fill() types all three fields in one call.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A student registers from the login screen and gets a login name and first password. */
@RunWith(RobolectricTestRunner.class)
public class StudentRegisterTest {

    private static final String REGISTER = "/m/reg/v4/studentRegister.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The answer carries phoneReg and passWd for the new account, and the test checks only the
        // request that produces it.
        backend = new BackendStandIn()
                .answer(REGISTER, ok("{\"phoneReg\":\"s13800000000\",\"passWd\":\"123456\"}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theLoginScreensRegisterButtonLeadsToARegisteredAccount() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // The intent is read from the application, which records activities started from any
        // context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentAndParenstRegisterActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is replayed to build the registration screen, so any extras set by
        // the login screen reach it.
        Activity screen = Robolectric.buildActivity(StudentAndParenstRegisterActivity.class, next).setup().get();
        fill(screen, "李雷", "13800000000", "654321");
        screen.findViewById(R.id.btn_finish).performClick();
        // Polling on both conditions means the assertions run only after the request has been sent
        // and the finish button is enabled again.
        waitFor(() -> screen.findViewById(R.id.btn_finish).isEnabled() && backend.last(REGISTER) != null);

        assertEquals("李雷", backend.last(REGISTER).params.get("true-name"));
        // The parameters are sent under the hyphenated names true-name and sms-code.
        assertEquals("654321", backend.last(REGISTER).params.get("sms-code"));
    }

    @Test
    public void aWrongPhoneNumberIsNotSent() throws Exception {
        Activity screen = Robolectric.buildActivity(StudentAndParenstRegisterActivity.class).setup().get();
        // A five-digit number fails the activity's phone check, so nothing is sent.
        fill(screen, "李雷", "12345", "654321");
        screen.findViewById(R.id.btn_finish).performClick();
        MyInfoTestSupport.settle();

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // last returns null here because the path was never requested.
        assertNull(backend.last(REGISTER));
    }

    private static void fill(Activity screen, String name, String phone, String sms) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_sms)).setText(sms);
    }
}
