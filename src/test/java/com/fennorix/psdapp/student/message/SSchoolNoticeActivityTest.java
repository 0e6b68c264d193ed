package com.fennorix.psdapp.student.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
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

/** School notices: the list the app loads, and a tap that opens one and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class SSchoolNoticeActivityTest {

    /**
     * List endpoint; the screen must send query-type "receive" to it.
     */
    private static final String LIST = "/api/v2/message/banhai-notices/page";
    private static final String READ = "/api/v2/message/banhai-notice/read";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // One notice with id 77 whose receiver entry has status 0, so it shows as unread.
        backend = new BackendStandIn()
                .answer(LIST, ok("{\"list\":[{\"noticeId\":77,\"title\":\"运动会\",\"content\":\"周五举行\","
                        + "\"createTime\":\"2026-12-01 08:30:00\",\"user\":{\"userId\":9,\"trueName\":\"张校长\"},"
                        + "\"receivers\":[{\"userId\":1001,\"status\":0}]}]}"))
                .answer(READ, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anUnreadNoticeOpensAndIsMarkedRead() throws Exception {
        Activity screen = Robolectric.buildActivity(SSchoolNoticeActivity.class).setup().get();
        ListView list = ((RefreshListViewL) screen.findViewById(R.id.listView)).getLoadMoreListView();
        // Headers and footers count in the adapter, so rows exist only once the count exceeds both
        // together.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first notice sits right after the headers, so its position equals the header count.
        int first = list.getHeaderViewsCount();
        View notice = row(list, first);
        assertEquals("运动会", text(notice, R.id.tv_inform_name));
        // The time shows only month-day and hour:minute from createTime.
        assertEquals("12-01 08:30", text(notice, R.id.tv_inform_time));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.img_islook).getVisibility());
        assertEquals("receive", backend.last(LIST).params.get("query-type"));

        notice.findViewById(R.id.linearLayout).performClick();
        // The started intent is read from the application's shadow, not from the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // noticeId is passed as a long extra; 0 is returned only when it is missing.
        assertEquals(77L, next.getLongExtra("noticeId", 0));
        // The read request is sent asynchronously after the tap, so it is awaited.
        waitFor(() -> backend.last(READ) != null);
        assertEquals("77", backend.last(READ).params.get("notice-id"));
        // Once read, the marker becomes INVISIBLE rather than GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row(list, first).findViewById(R.id.img_islook).getVisibility());
    }
}
