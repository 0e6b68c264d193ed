package com.fennorix.psdapp.student.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.homework.HomeWorkInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * System messages (from the messages list): a homework message is marked read and opens the
 * screen its homework type names; one whose homework was deleted only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SAlertMessageActivityTest {

    /**
     * Read endpoint; its message-id parameter must equal the tapped message's messageId.
     */
    private static final String READ = "/api/v2/message/banhai-message/read";
    /**
     * Homework base lookup made on tap; its reply decides whether anything is opened.
     */
    private static final String BASE = "/m/homework/3/getHomeworkBase.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // One message with status 0 (unread), objectId 88 and messageId 5; the BASE reply includes
        // getType, which the first test needs.
        backend = new BackendStandIn()
                .answer("/api/v2/message/banhai-messages/page", ok("{\"list\":[{\"messageType\":507001,\"objectId\":88,"
                        + "\"messageId\":5,\"status\":0,\"content\":\"数学作业\",\"createTime\":\"2026-12-14 08:30:00\"}]}"))
                .answer(READ, ok("{}"))
                .answer(BASE, ok("{\"getType\":\"1\",\"homeworkType\":2241000}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aHomeworkMessageIsMarkedReadAndOpensItsHomework() throws Exception {
        Activity screen = Robolectric.buildActivity(SAlertMessageActivity.class, new Intent()).setup().get();
        ListAdapter messages = adapterOf(screen);
        waitFor(() -> messages.getCount() == 1);
        // A throwaway FrameLayout serves as the parent so the row inflates with layout params.
        View row = messages.getView(0, null, new FrameLayout(screen));
        assertEquals("作业", text(row, R.id.type_name));
        // The time shows only month-day and hour:minute from createTime, without year or seconds.
        assertEquals("12-14 08:30", text(row, R.id.tv_time));
        // The unread marker is visible while the message status is 0.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_read).getVisibility());

        row.findViewById(R.id.messagePanel).performClick();
        // The read request, the base lookup and the screen start run asynchronously, so all of
        // them are awaited; peek leaves the intent queued for the next read.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null
                && HomeWorkInfoActivity.class.getName().equals(shadowOf(screen).peekNextStartedActivity().getComponent().getClassName())
                && backend.last(READ) != null);
        // relId comes from the message's objectId, so 88 becomes "88".
        assertEquals("88", shadowOf(screen).getNextStartedActivity().getStringExtra("relId"));
        assertEquals("5", backend.last(READ).params.get("message-id"));
        assertEquals("88", backend.last(BASE).params.get("relId"));
        // A freshly built row shows the marker hidden, so the message is held as read in the
        // adapter's data after the tap.
        assertEquals(View.GONE, messages.getView(0, null, new FrameLayout(screen)).findViewById(R.id.iv_read).getVisibility());
    }

    @Test
    public void aDeletedHomeworkOpensNothing() throws Exception {
        // Re-registering BASE without getType makes the homework count as deleted.
        backend.answer(BASE, ok("{\"homeworkType\":2241000}"));
        Activity screen = Robolectric.buildActivity(SAlertMessageActivity.class, new Intent()).setup().get();
        ListAdapter messages = adapterOf(screen);
        waitFor(() -> messages.getCount() == 1);
        messages.getView(0, null, new FrameLayout(screen)).findViewById(R.id.messagePanel).performClick();
        waitFor(() -> "作业被老师删除了".equals(ShadowToast.getTextOfLatestToast()));
        // Only the toast appears; no screen is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The inner list may wrap its adapter in a HeaderViewListAdapter when headers or footers are
     * present; unwrapping keeps position 0 the first message.
     */
    private static ListAdapter adapterOf(Activity screen) {
        ListAdapter adapter = ((RefreshListViewL) screen.findViewById(R.id.listView)).getLoadMoreListView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
