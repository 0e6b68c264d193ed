/*
 * Tests the authorization screen other apps reach through the launcher. setUp signs in with a
 * session token and grants the permissions. It binds a stub of the calling app's service that
 * records each result as "code:message", and answers the app-info and authorize requests. The
 * first test follows the launcher forward, opens the screen with that intent, confirms and expects
 * code 1 with the authorize code. The second test goes back and expects code 0 with the cancel
 * message.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.fennorix.psdapp.IPsdAuthorizedAidlInterface;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another app of the school opens the launcher with "status" and its app id; a signed-in user
 * sees the authorization screen, and the answer goes back through that app's PsdAuthorizedService.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizedLoginActivityTest {

    private static final String APP_INFO = "/api/v1/oauth/app-info";
    private static final String AUTHORIZE = "/api/v1/oauth/authorize";
    /**
     * Results arrive through the binder callback; a copy-on-write list lets the callback add
     * entries while the test thread reads the list.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The authorize call runs with the signed-in user's session, so a token is set for it.
        AppUserConstant.getUser().setSessionToken("token1001");
        // Granted beforehand, so the launcher and the screen find these permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        // The calling app's service, which the screen binds to hand back the result.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.fennorix.nep.student", "com.fennorix.nep.student.service.PsdAuthorizedService"),
                new IPsdAuthorizedAidlInterface.Stub() {
                    @Override
                    public void onAuthorizeResult(int code, String message) {
                        // Stored as "code:message" so each test compares the whole sequence of
                        // results as one string.
                        results.add(code + ":" + message);
                    }

                    @Override
                    public IBinder asBinder() {
                        return this;
                    }
                });
        backend = new BackendStandIn()
                .answer(APP_INFO, ok("{\"appInfo\":{\"appId\":\"APP7\",\"appName\":\"课后网\",\"appHeadImg\":\"\"}}"))
                .answer(AUTHORIZE, ok("{\"code\":\"C-99\"}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Runs after every test, because the second test opens the screen without the launcher's
        // extras and must not see what the first test left in AuthorizedLoginConstant.
        AuthorizedLoginConstant.reset();
    }

    @Test
    public void theLauncherOpensItAndAnAuthorizationHandsTheCodeToTheCallingApp() throws Exception {
        // The "status" and "app-id" extras are what make the launcher forward to the authorization
        // screen.
        Intent fromOtherApp = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .putExtra("status", "status").putExtra("app-id", "APP7");
        Robolectric.buildActivity(LaunchActivity.class, fromOtherApp).setup();
        Intent[] next = new Intent[1];
        // A lambda can't assign a local variable, so the one-element array holds the forwarded
        // intent while polling.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AuthorizedLoginActivity.class.getName(), next[0].getComponent().getClassName());

        // Built from the forwarded intent, so the screen gets the app id APP7 the launcher passed
        // on.
        Activity screen = Robolectric.buildActivity(AuthorizedLoginActivity.class, next[0]).setup().get();
        waitFor(() -> "课后网".equals(text(screen, R.id.tv_appname)));
        assertEquals("APP7", backend.last(APP_INFO).params.get("app-id"));
        // The name shown is the signed-in user's, set by MyInfoTestSupport.signIn.
        assertEquals("李雷", text(screen, R.id.tv_name));
        assertEquals("登录后课后网将获得以下权限", text(screen, R.id.tv_appname_content));

        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        assertEquals("1001", backend.last(AUTHORIZE).params.get("user-id"));
        assertEquals("APP7", backend.last(AUTHORIZE).params.get("app-id"));
        // Exactly one result: code 1 with the authorize code C-99 from the backend.
        assertEquals("[1:C-99]", results.toString());
    }

    @Test
    public void goingBackTellsTheCallingAppTheUserCancelled() throws Exception {
        // Opened without an intent; the app-info answer is served no matter which app id is asked
        // for, so the name still shows.
        Activity screen = Robolectric.buildActivity(AuthorizedLoginActivity.class).setup().get();
        waitFor(() -> "课后网".equals(text(screen, R.id.tv_appname)));

        screen.findViewById(R.id.btn_back).performClick();
        // Checked without waiting: the cancel result, code 0 with its message, reaches the bound
        // service during the tap.
        assertEquals("[0:用户取消授权]", results.toString());
        assertEquals(true, screen.isFinishing());
    }
}
