/*
 * Covers the two tabs of MineCommentActivity, received replies and sent comments. Both load from
 * the personal replies path, with a type parameter of receive or send. setUp answers that path
 * with the same two rows for either type and also answers the delete path for reply 502. One test
 * answers a received reply and checks the extras passed to ArticleInfoReplyActivity. The other
 * switches to the sent tab, deletes the second row through the dialogs and checks that the row
 * leaves the list.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.MineCommentActivity;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoReplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My comments, opened from the information list's title: replies received and comments sent. */
@RunWith(RobolectricTestRunner.class)
public class MineCommentActivityTest {

    /**
     * This path answers both tabs, and only the type parameter tells the requests apart.
     */
    private static final String REPLIES = "/v1/forum-student/post-replys/personal";
    /**
     * The 502 in this path is the second row, which is the one the delete test removes.
     */
    private static final String DELETE = "/v1/forum-student/post-reply/post-reply-id/502";
    /**
     * Row 501 has toReplyId 0 and row 502 has toReplyId 501, and both belong to post 88.
     */
    private static final String ROWS = "[{\"replyId\":501,\"toReplyId\":0,\"content\":\"写得好\",\"createTime\":\"1765699300000\","
            + "\"user\":{\"userId\":7,\"trueName\":\"李雷\"},\"postUser\":{\"userId\":9,\"trueName\":\"王老师\"},"
            + "\"post\":{\"postId\":88,\"title\":\"期末复习指南\",\"createTime\":\"1765699200000\"}},"
            + "{\"replyId\":502,\"toReplyId\":501,\"content\":\"同意\",\"createTime\":\"1765699400000\","
            + "\"user\":{\"userId\":8,\"trueName\":\"Lucy\"},\"postUser\":{\"userId\":9,\"trueName\":\"王老师\"},"
            + "\"post\":{\"postId\":88,\"title\":\"期末复习指南\",\"createTime\":\"1765699200000\"}}]";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        backend = new BackendStandIn().answer(REPLIES, ok(ROWS)).answer(DELETE, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aReceivedReplyIsAnsweredAsASecondComment() throws Exception {
        MineCommentActivity activity = Robolectric.buildActivity(MineCommentActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.listview)).getLoadMoreListView();
        waitFor(() -> wrapped(list).getCount() == 2);
        // The screen opens on the received tab.
        assertEquals("receive", backend.last(REPLIES).params.get("type"));

        // Position 1 in the wrapped adapter is the second row, reply 502.
        View row = wrapped(list).getView(1, null, list);
        assertEquals("同意", text(row, R.id.tv_content));
        assertEquals("期末复习指南", text(row, R.id.tv_post_content));
        row.findViewById(R.id.tv_reply).performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleInfoReplyActivity.class.getName(), reply.getComponent().getClassName());
        // Answering a reply passes the reply's own id as discussId, together with the
        // secondComment type and the replier's name, where an article comment passes the post id
        // with type post.
        assertEquals(502L, reply.getLongExtra("discussId", 0));
        assertEquals("secondComment", reply.getStringExtra("type"));
        assertEquals("Lucy", reply.getStringExtra("name"));
    }

    @Test
    public void aSentCommentIsDeletedAfterConfirming() throws Exception {
        MineCommentActivity activity = Robolectric.buildActivity(MineCommentActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.listview)).getLoadMoreListView();
        waitFor(() -> wrapped(list).getCount() == 2);
        // The tabs sit in a list header, so the loop looks through each header view for the sent
        // tab and clicks it wherever it is found.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            View tab = adapter.getView(i, null, list).findViewById(R.id.tv_post);
            if (tab != null) {
                tab.performClick();
            }
        }
        // The count is already 2 from the first tab, so only the send request shows that the
        // switch has loaded.
        waitFor(() -> "send".equals(backend.last(REPLIES).params.get("type")) && wrapped(list).getCount() == 2);

        // Deleting takes three clicks: the row's delete, then the delete entry in the dialog that
        // opens, then confirm in the latest dialog.
        wrapped(list).getView(1, null, list).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> wrapped(list).getCount() == 1);
        // The request uses the DELETE method on the reply's own path.
        assertEquals("DELETE", backend.last(DELETE).method);
        // Only reply 502 was removed, which leaves the first row at position 0.
        assertEquals("写得好", text(wrapped(list).getView(0, null, list), R.id.tv_content));
    }

    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
