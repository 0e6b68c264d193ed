package com.fennorix.psdapp.cbusiness.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.cbusiness.registeraccount.UpdatePasswordActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.PreferencesCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password (from the login screen) and password change (from the settings). */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    private static final String RESET = "/m/userinfomodify/updatePawBySms.d";
    private static final String CHANGE = "/m/userinfomodify/updatePaw.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // The reset answer is shared by all tests; the change tests add their own answer for the
        // change path.
        backend = new BackendStandIn().answer(RESET, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aResetWithTheSmsCodeReturnsTheNewPasswordToTheLoginScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // The trailing space is deliberate: the result below carries "lilei", so the screen trims
        // the name.
        fill(screen, R.id.et_username, "lilei ");
        fill(screen, R.id.et_userphone, "13800000000");
        fill(screen, R.id.et_identify, "ab12");
        fill(screen, R.id.et_smsidentify, "654321");
        fill(screen, R.id.et_newpwd, "secret9");
        fill(screen, R.id.et_oknewpwd, "secret9");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);

        // The SMS code entered is sent as "smsCode".
        assertEquals("654321", backend.last(RESET).params.get("smsCode"));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("lilei", result.getStringExtra("phoneReg"));
        assertEquals("secret9", result.getStringExtra("newPassword"));
    }

    /** Back on the login screen, the new password from the reset is kept, not the one saved before. */
    @Test
    public void theLoginScreenKeepsTheNewPasswordFromAReset() throws Exception {
        // Login data saved before the reset, so the test can tell the old password from the new
        // one.
        RuntimeEnvironment.getApplication().getSharedPreferences("KEY_SHARE_LOGINDATA", 0).edit()
                .putString("USER_NAME", "lilei").putString("USER_PWD", "old1").commit();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // This tap opens the forgotten-password screen; its intent is needed to deliver the
        // result.
        login.findViewById(R.id.rr_login).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        // Pausing and stopping first, then restarting and resuming after the result, follows the
        // real order of returning from another screen. Anything the login screen reloads on resume
        // therefore runs after the result, and must not bring back "old1".
        controller.pause().stop();
        shadowOf(login).receiveResult(reset, Activity.RESULT_OK,
                new Intent().putExtra("phoneReg", "lilei").putExtra("newPassword", "secret9"));
        controller.restart().resume();

        assertEquals("secret9", ((EditText) login.findViewById(R.id.password_login)).getText().toString());
    }

    @Test
    public void twoDifferentNewPasswordsSendNothing() throws Exception {
        Activity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Every other field is filled, so the only thing that stops the submit is the mismatch.
        for (int id : new int[]{R.id.et_username, R.id.et_userphone, R.id.et_identify, R.id.et_smsidentify}) {
            fill(screen, id, "x1");
        }
        fill(screen, R.id.et_newpwd, "secret9");
        fill(screen, R.id.et_oknewpwd, "secret8");
        screen.findViewById(R.id.btn_submit).performClick();
        // Lets pending work run, so that a request, had one been sent, would be recorded.
        MyInfoTestSupport.settle();

        assertNull(backend.last(RESET));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedPasswordSignsOutAndOpensTheLoginScreen() throws Exception {
        backend.answer(CHANGE, ok("{}"));
        Activity screen = changePassword();
        waitFor(screen::isFinishing);

        // The old password typed is sent as "oldPassword".
        assertEquals("old1", backend.last(CHANGE).params.get("oldPassword"));
        // The login screen is started through the application context, so it is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aChangedPasswordEndsTheSessionAlsoForTheNextStart() throws Exception {
        // A token is set first, so a still-valid token afterwards would mean the cache kept the
        // old session.
        AppUserConstant.getUser().setSessionToken("token1001");
        backend.answer(CHANGE, ok("{}"));
        Activity screen = changePassword();
        waitFor(screen::isFinishing);

        // The next start takes the user that PsdApplication reads back from the cache.
        AppUserConstant.setUser(PreferencesCache.getInstance().getByClass(AppUser.class));
        assertFalse(Token.tokenValid());
    }

    @Test
    public void aWrongOldPasswordKeepsTheUserSignedIn() throws Exception {
        // An error code with its message, passed raw rather than through ok; the message is shown
        // as the toast.
        backend.answer(CHANGE, "{\"resCode\":\"100001\",\"resMsg\":\"原密码错误\",\"data\":{}}");
        Activity screen = changePassword();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        // Nothing was started, so the user was not sent to the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Opens the change screen, enters old password "old1" and "new2" twice, and submits without
     * waiting; each caller waits for its own outcome.
     */
    private Activity changePassword() {
        Activity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        fill(screen, R.id.old_password, "old1");
        fill(screen, R.id.new_password, "new2");
        fill(screen, R.id.newtwo_password, "new2");
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    /**
     * Sets the text of the EditText with the given id on the screen.
     */
    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
