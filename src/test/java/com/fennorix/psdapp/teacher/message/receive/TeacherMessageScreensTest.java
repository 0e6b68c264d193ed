/*
 * Covers the teacher's message screens against a BackendStandIn that answers one school notice and
 * one reminder. The message list merges both into two rows, and clicking them starts the notice
 * and reminder screens. The notice screen lists the received notice, and its add button starts the
 * composer for a result; the reminder screen shows the type label and the text. rows unwraps
 * header-wrapped adapters so that counts and row views come from the data adapter alone.
 */
package com.fennorix.psdapp.teacher.message.receive;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherMessageListActivity;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.message.send.NewTeacherMesageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's messages (teaching tab menu, code 26): the school notices and the reminders open
 * the teachers' own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherMessageScreensTest {

    private static final String NOTICES = "/api/v2/message/banhai-notices/page";
    private static final String ALERTS = "/api/v2/message/banhai-messages/page";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn()
                .answer(NOTICES, ok("{\"list\":[{\"noticeId\":77,\"title\":\"运动会\",\"content\":\"周五举行\","
                        + "\"createTime\":\"12-01 08:30\",\"user\":{\"userId\":9,\"trueName\":\"张校长\"}}]}"))
                .answer(ALERTS, ok("{\"list\":[{\"messageId\":5,\"messageType\":507009,\"content\":\"本周练习已发布\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theNoticesAndTheRemindersOpenTheTeachersScreens() throws Exception {
        TeacherMessageListActivity messages = Robolectric.buildActivity(TeacherMessageListActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.listView);
        // One row per endpoint: the single notice and the single reminder make two.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // performItemClick counts header views in its position, so the header count is added to
        // reach the first and second data rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(TSchoolNoticeActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(TAlertMessageActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void schoolNoticesListTheReceivedOnesAndTheAddButtonWritesANewOne() throws Exception {
        TSchoolNoticeActivity notices = Robolectric.buildActivity(TSchoolNoticeActivity.class, new Intent()).setup().get();
        // The received list sits inside the viewPage container, so it is looked up through that
        // view rather than the activity.
        final ListView received = (ListView) notices.findViewById(R.id.viewPage).findViewById(R.id.listView);
        waitFor(() -> rows(received).getCount() == 1);
        View notice = rows(received).getView(0, null, received);
        assertEquals("运动会", text(notice, R.id.tv_inform_name));
        assertEquals("张校长", text(notice, R.id.tv_send_name));
        assertNoIdLabels(notices.getWindow().getDecorView());
        // The notice request carries the same userId, 2001, that the other teacher screen tests
        // expect after signInTeacher.
        assertEquals("2001", backend.last(NOTICES).params.get("userId"));

        notices.findViewById(R.id.but_img_submit).performClick();
        assertEquals(NewTeacherMesageActivity.class.getName(),
                shadowOf(notices).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void remindersShowTheirTypeAndText() throws Exception {
        TAlertMessageActivity alerts = Robolectric.buildActivity(TAlertMessageActivity.class, new Intent()).setup().get();
        // RefreshListViewL wraps the reminder list; the inner ListView from getLoadMoreListView is
        // the one that holds the rows.
        final ListView list = ((RefreshListViewL) alerts.findViewById(R.id.listView)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 1);
        View reminder = rows(list).getView(0, null, list);
        // The type label is derived from messageType, not from the content field.
        assertEquals("班海消息", text(reminder, R.id.type_name));
        assertEquals("本周练习已发布", text(reminder, R.id.tv_sys_content));
        assertNoIdLabels(alerts.getWindow().getDecorView());
        // The first load asks for page 1.
        assertEquals("1", backend.last(ALERTS).params.get("page"));
    }

    /**
     * A ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added;
     * after unwrapping, a count of 1 means one data row, not one row plus the headers.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
