/*
 * Robolectric checks of two message screens against a BackendStandIn that answers the
 * school-notice request. The first test saves a friend chat session, then expects the session list
 * to show it after the two fixed rows and to open ChatActivity with that session's id and type.
 * The second test opens a notice by id and checks the request parameter, the formatted text, the
 * hidden audio row and the picture grid that opens ZoomImageActivity. Each test signs in and
 * starts the backend in setUp, and stops it in tearDown.
 */
package com.fennorix.psdapp.cbusiness.message;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Request path the notice screen calls; both the canned answer and the backend.last lookup key
     * on it.
     */
    private static final String NOTICE = "/api/v2/message/banhai-notice";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The canned notice has two image paths and an empty audio list, which the second test's
        // grid count and hidden audio row depend on.
        backend = new BackendStandIn().answer(NOTICE, ok("{\"banhaiNotice\":{\"title\":\"家长会通知\",\"content\":\"周五下午三点\","
                + "\"createTime\":\"2026-12-14 10:30:00\",\"user\":{\"userId\":9,\"trueName\":\"王老师\"},"
                + "\"images\":[\"a/1.jpg\",\"a/2.jpg\"],\"audios\":[]}}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theSessionsListAFriendWhoseChatOpens() throws Exception {
        // The session must be saved before the activity is built, or the list would load without
        // it.
        ChatSession friend = new ChatSession();
        friend.setUserId("1001");
        friend.setSessionId("2002");
        friend.setSessionName("李雷");
        friend.setSessionType(ChatSession.SESSION_TYPE_FRIEND);
        friend.setSubContent("在吗");
        friend.setLastMsgTime(System.currentTimeMillis());
        friend.save();

        // HomeActivity opens the list with a plain intent.
        final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // the school notices and the reminders come first
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Adapter index 2 is the friend because the two fixed rows take indexes 0 and 1.
        ChatSession row = (ChatSession) list.getAdapter().getItem(2);
        assertEquals("李雷", row.getSessionName());

        // ListView click positions count header views while adapter indexes do not, so the header
        // count is added. With one header, adapter index 2 becomes position 3.
        list.performItemClick(null, 2 + list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra("sessionId"));
        assertEquals(ChatSession.SESSION_TYPE_FRIEND, chat.getIntExtra("sessionType", -1));
    }

    @Test
    public void aNoticeShowsItsTextSenderAndPictures() throws Exception {
        // SSchoolNoticeActivity opens a notice by its id.
        final NotificationDetailActivity activity = Robolectric.buildActivity(NotificationDetailActivity.class,
                new Intent().putExtra("noticeId", 31L)).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.tv_title);
        waitFor(() -> "家长会通知".equals(title.getText().toString()));
        // The long extra 31L reaches the request as the string "31" under the notice-id parameter.
        assertEquals("31", backend.last(NOTICE).params.get("notice-id"));
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.tv_send_name)).getText().toString());
        // The server's createTime keeps only month-day and hour:minute on screen; the year and the
        // seconds are dropped.
        assertEquals("12-14 10:30", ((TextView) activity.findViewById(R.id.tv_inform_time)).getText().toString());
        // An empty audios array leaves the audio player row GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_audio_play).getVisibility());

        android.widget.GridView pictures = (android.widget.GridView) activity.findViewById(R.id.gv_img_message);
        assertEquals(2, pictures.getAdapter().getCount());
        // Clicking grid position 1 should hand the zoom screen index 1 together with both image
        // URLs.
        pictures.performItemClick(null, 1, 1);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(1, zoom.getIntExtra("index", -1));
        assertEquals(2, zoom.getStringArrayExtra("urls").length);
    }
}
