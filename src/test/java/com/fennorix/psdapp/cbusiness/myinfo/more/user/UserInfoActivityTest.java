/*
 * Opens another person's profile with the user id and name that the address book search passes,
 * against a backend server whose user-info reply is set in setUp. The test waits until the
 * identity field shows its expected text, because the profile fills in only after the reply. It
 * then checks the request's userId, the name and school shown, and the two intents that the phone
 * and send buttons start.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import android.content.Intent;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static final String USER = "/userinfo/getUserInfoById.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The reply nests the person under userInfo and the school under schoolInfo; type 1 is
        // what the identity text asserted below is rendered from, and bindphone is the number the
        // dial intent must carry.
        backend = new BackendStandIn().answer(USER, ok("{\"userInfo\":{\"trueName\":\"王芳\",\"type\":1,\"bindphone\":\"13812345678\"},"
                + "\"schoolInfo\":{\"schoolName\":\"实验中学\"}}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anotherPersonsProfileShowsWhoTheyAreAndOffersAChat() throws Exception {
        // The address book search opens it with the person's id and name.
        Intent intent = new Intent().putExtra("KEY_USER_ID", "2001").putExtra("KEY_USER_NAME", "王老师");
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The identity text appears only once the reply has been applied, so waiting on it lets
        // the asserts below read filled fields.
        waitFor(() -> "老师".equals(text(activity, R.id.tv_identity)));

        assertEquals("2001", backend.last(USER).params.get("userId"));
        assertEquals("王芳", text(activity, R.id.tv_Name));
        assertEquals("实验中学", text(activity, R.id.tv_schoolName));

        activity.findViewById(R.id.bt_phone).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the call after the
        // send button sees the chat intent rather than the dial one.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13812345678", dial.getDataString());

        activity.findViewById(R.id.bt_send).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat session takes the id from the intent extra but the name from the server's
        // trueName, which differs from the KEY_USER_NAME extra.
        assertEquals("2001", chat.getStringExtra("sessionId"));
        assertEquals("王芳", chat.getStringExtra("sessionName"));
    }
}
