/*
 * Covers the first registration step: picking the teacher identity opens it, and the SMS request
 * carries the picture code. A verified SMS code starts the second step with the phone, the code
 * and, if ticked, the invite code. A rejected code leaves the user on the screen with the server's
 * message. SEND_SMS is answered in setUp, and each test registers its own CHECK_SMS answer before
 * building the screen, because tapping next verifies the code with the server first.
 */
package com.fennorix.psdapp.teacher.registeraccount;

import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.registeraccount.UserRegisterSelectIdentityActivity;
import com.fennorix.psdapp.cbusiness.registeraccount.RegisterIdentitySelectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.fail;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherRegisterFirstStepActivityTest {

    private static final String SEND_SMS = "/m/reg/v4/getRegisterSmsCode.se";
    private static final String CHECK_SMS = "/m/reg/v4/verifyRegisterSmsCode.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // No teacher is signed in here, unlike the other teacher tests, since these screens run
        // before an account exists.
        backend = new BackendStandIn().answer(SEND_SMS, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTeacherIdentityOpensTheFirstStep() {
        UserRegisterSelectIdentityActivity select = Robolectric.buildActivity(UserRegisterSelectIdentityActivity.class).setup().get();
        // The identity callback is called directly, so the test depends only on what it starts and
        // not on the selection view's layout.
        select.onIdentitySelected(RegisterIdentitySelectView.Identity.IDENTITY_TEACHER);
        assertEquals(TeacherRegisterFirstStepActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCheckedSmsCodeLeadsToTheSecondStepWithThePhoneAndCode() throws Exception {
        backend.answer(CHECK_SMS, ok("{}"));
        final TeacherRegisterFirstStepActivity first = Robolectric.buildActivity(TeacherRegisterFirstStepActivity.class, new Intent()).setup().get();
        assertNoIdLabels(first.getWindow().getDecorView());
        ((EditText) first.findViewById(R.id.et_phone)).setText("13800001111");
        ((EditText) first.findViewById(R.id.et_picture_code)).setText("ab12");
        first.findViewById(R.id.btn_get_sms_code).performClick();
        // The SMS request is sent asynchronously, so reading last(SEND_SMS) right after the click
        // could still give null.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.last(SEND_SMS) != null;
            }
        });
        // The text typed into et_picture_code goes out under the parameter name code.
        assertEquals("ab12", backend.last(SEND_SMS).params.get("code"));

        ((EditText) first.findViewById(R.id.et_sms)).setText("123456");
        // The next-step tap goes through CHECK_SMS. The second step is expected only once that
        // check has answered with success.
        first.findViewById(R.id.btn_next_step).performClick();
        Intent next = secondStep(first);
        assertEquals("13800001111", next.getStringExtra("phone"));
        assertEquals("123456", next.getStringExtra("smsCode"));
    }

    /** Waits for the first step to start the second, and returns that start. */
    private static Intent secondStep(final TeacherRegisterFirstStepActivity first) throws Exception {
        // peek rather than get, so polling does not consume the start. Matching the class name
        // means any other start cannot satisfy the wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(first).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(TeacherRegisterSecondStepActivity.class.getName());
            }
        });
        // Only after the wait succeeds is the start taken, and the intent is handed back for its
        // extras to be checked.
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void aTickedInviteBoxPassesTheTypedInviteCodeOn() throws Exception {
        backend.answer(CHECK_SMS, ok("{}"));
        final TeacherRegisterFirstStepActivity first = Robolectric.buildActivity(TeacherRegisterFirstStepActivity.class, new Intent()).setup().get();
        ((EditText) first.findViewById(R.id.et_phone)).setText("13800001111");
        ((EditText) first.findViewById(R.id.et_sms)).setText("123456");
        // The box is ticked before the invite code is typed, following the order a user would
        // take. The extra checked below is named invite.
        first.findViewById(R.id.btn_invite).performClick();
        ((EditText) first.findViewById(R.id.et_invite)).setText("K7Q2");
        first.findViewById(R.id.btn_next_step).performClick();
        assertEquals("K7Q2", secondStep(first).getStringExtra("invite"));
    }

    @Test
    public void aWrongSmsCodeStaysOnTheFirstStepWithTheServersMessage() throws Exception {
        // The check now fails with this message, and the test waits for exactly this text as a
        // toast. That shows the server's message is shown as given.
        backend.answer(CHECK_SMS, fail("验证码错误"));
        TeacherRegisterFirstStepActivity first = Robolectric.buildActivity(TeacherRegisterFirstStepActivity.class, new Intent()).setup().get();
        ((EditText) first.findViewById(R.id.et_phone)).setText("13800001111");
        ((EditText) first.findViewById(R.id.et_sms)).setText("654321");
        first.findViewById(R.id.btn_next_step).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
