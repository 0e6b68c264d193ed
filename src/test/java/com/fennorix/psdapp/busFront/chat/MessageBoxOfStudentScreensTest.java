/*
 * Robolectric tests for the student's message box and a private conversation opened from it. Each
 * test signs in, grants the two storage permissions, starts BackendStandIn, registers JSON answers
 * per path, builds the screen and waits until its list fills. It then clicks a row's messagePanel
 * or a button and checks the intent that was started and the parameters the backend recorded. Rows
 * are always counted and fetched past the list's header views, because the adapter count includes
 * headers and footers.
 */
package com.fennorix.psdapp.busFront.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The student's message box, which the chat list opens, and a private conversation from it. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxOfStudentScreensTest {

    /**
     * Path for the inbox letter list; CONVERSATION is the path for the letters of one mailbox.
     */
    private static final String LETTERS = "/m/loadmyMailBox.se";
    private static final String CONVERSATION = "/m/loadmailBoxList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Every screen asks for storage on resume; granted, the ask starts no screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // begin returns the started backend, which tearDown stops after each test.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Counts data rows only: an adapter with one header, one letter and one footer has count 3,
     * and this returns 1.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A paper homework notice opens the homework once its type is known. */
    @Test
    public void aHomeworkNoticeOpensThePaperHomework() throws Exception {
        // The notice's objectID H3 is the homework the type request asks about; the list must hold
        // this row before it can be clicked.
        backend.answer("/m/loadMessageBox.se", ok("{\"list\":[{\"messageID\":\"M1\",\"fromUserid\":\"T1\",\"fromUserName\":\"王老师\","
                + "\"messageContent\":\"背诵课文\",\"objectID\":\"H3\",\"messageType\":\"507001\",\"isRead\":\"1\"}]}"));
        // getType 0 with isUploadAnswer 0 is the answer that sends this notice to the homework
        // detail screen.
        backend.answer("/m/homeworktype.se", ok("{\"getType\":\"0\",\"isUploadAnswer\":\"0\"}"));
        MessageBoxofStudentActivity activity = Robolectric.buildActivity(MessageBoxofStudentActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 1);

        assertEquals("背诵课文", text(row(list, list.getHeaderViewsCount()), R.id.tv_content));
        // The click goes to messagePanel inside the row, not to the row itself.
        row(list, list.getHeaderViewsCount()).findViewById(R.id.messagePanel).performClick();
        // The screen starts only after the type answer comes back, so the test waits for the start
        // rather than reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("H3", backend.last("/m/homeworktype.se").params.get("homeworkID"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkDetailOfStudentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H3", next.getStringExtra("HOMEWORK_ID"));
    }

    /** The inbox, picked in the pop-up, lists letters; an unread one is marked read and opened. */
    @Test
    public void anUnreadLetterIsMarkedReadAndOpened() throws Exception {
        // An empty message list leaves the first view empty, so only the inbox letter fills the
        // list later.
        backend.answer("/m/loadMessageBox.se", ok("{\"list\":[]}"));
        // isNoRead 1 marks the letter unread, which shows the iv_isNew marker checked below.
        backend.answer(LETTERS, ok("{\"myMailBoxList\":[{\"mailBoxId\":\"21\",\"senderId\":\"5\",\"senderName\":\"韩梅梅\","
                + "\"receiverId\":\"1001\",\"content\":\"明天见\",\"isNoRead\":\"1\"}]}"));
        backend.answer("/m/readPrivateMessage.se", ok("{}"));
        MessageBoxofStudentActivity activity = Robolectric.buildActivity(MessageBoxofStudentActivity.class).setup().get();
        // btn_message opens a pop-up, and the inbox button lives in its content view, reached
        // through the latest pop-up window.
        activity.findViewById(R.id.btn_message).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_Inbox).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 1);

        // Switching to the inbox also retitles the screen.
        assertEquals("私信", text(activity, R.id.tv_title));
        View letter = row(list, list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, letter.findViewById(R.id.iv_isNew).getVisibility());
        letter.findViewById(R.id.messagePanel).performClick();

        // The conversation starts at once on click, while marking the letter read is a separate
        // request the test waits for afterwards.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("mailBoxId"));
        assertEquals("韩梅梅", next.getStringExtra("senderName"));
        waitFor(() -> backend.last("/m/readPrivateMessage.se") != null);
        assertEquals("21", backend.last("/m/readPrivateMessage.se").params.get("mailBoxId"));
    }

    /** An inbox without letters shows the empty state. */
    @Test
    public void anEmptyInboxShowsTheEmptyState() throws Exception {
        backend.answer("/m/loadMessageBox.se", ok("{\"list\":[]}"));
        // Both lists answer empty, so the inbox shows empty_view and hides the list.
        backend.answer(LETTERS, ok("{\"myMailBoxList\":[]}"));
        MessageBoxofStudentActivity activity = Robolectric.buildActivity(MessageBoxofStudentActivity.class).setup().get();
        activity.findViewById(R.id.btn_message).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_Inbox).performClick();
        final View empty = activity.findViewById(R.id.empty_view);
        // The empty view's button is only found once the empty state is shown, so the wait ends
        // after the load has finished.
        waitFor(() -> empty.findViewById(R.id.buttonEmpty) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }

    /** A conversation lists its letters; a sent reply reaches the server and joins the list. */
    @Test
    public void aSentReplyJoinsTheConversation() throws Exception {
        // One letter to start with; the sent reply must make it two.
        backend.answer(CONVERSATION, ok("{\"mailBoxList\":[{\"content\":\"明天见\",\"senderId\":\"5\",\"senderName\":\"韩梅梅\","
                + "\"createTime\":\"2025-06-15 10:00:00\"}]}"));
        backend.answer("/m/sendPrivateMessage.se", ok("{}"));
        // mailBoxId picks the conversation that is loaded, receiverId is where the reply goes, and
        // senderName becomes the title.
        Intent start = new Intent().putExtra("senderName", "韩梅梅").putExtra("mailBoxId", "21").putExtra("receiverId", "5");
        PrivateMessageActivity activity = Robolectric.buildActivity(PrivateMessageActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 1);
        assertEquals("21", backend.last(CONVERSATION).params.get("mailBoxId"));
        assertEquals("韩梅梅", text(activity, R.id.tv_com_title));

        ((EditText) activity.findViewById(R.id.ev_content)).setText("好的");
        // Sending posts content and receiverId, appends the reply to the list and clears the
        // input.
        activity.findViewById(R.id.but_send_recorder).performClick();
        waitFor(() -> rows(list) == 2);

        assertEquals("好的", backend.last("/m/sendPrivateMessage.se").params.get("content"));
        assertEquals("5", backend.last("/m/sendPrivateMessage.se").params.get("receiverId"));
        // An empty input shows the send was completed.
        assertEquals("", text(activity, R.id.ev_content));
    }
}
