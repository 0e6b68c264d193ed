/*
 * Tests TeacherTalkCommentReplyListActivity opened directly with the extras a comment's "more
 * replies" link passes. Each test signs in and starts its own backend with a replies answer before
 * opening the screen, and tearDown stops whichever backend that test started. The first test
 * checks that the request names the comment and the post, that the header shows the comment given
 * in the intent, and that a nested reply becomes a row of its own. The second checks that a reply
 * starting with "@" and no colon is still listed as written.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TeacherTalkCommentReplyListActivityTest {

    private static final String REPLIES = "/api/v1/forum/getPostReplys.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aCommentsRepliesAreListedUnderIt() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The one list entry (reply 12) carries one nested reply (13), so the screen shows two
        // rows; countSize "2" is what the count label is expected to show.
        backend = new BackendStandIn().answer(REPLIES, ok("{\"countSize\":\"2\",\"list\":[{\"replyId\":12,\"content\":\"同意\","
                + "\"createTime\":\"1500000000000\",\"user\":{\"userId\":2002,\"trueName\":\"王老师\"},"
                + "\"postReplys\":[{\"replyId\":13,\"content\":\"@王老师:我也是\",\"createTime\":\"1500000000000\","
                + "\"user\":{\"userId\":2001,\"trueName\":\"李老师\"}}]}]}")).begin();
        TeacherTalkCommentReplyListActivity screen = openRepliesOfComment11();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 2);

        assertEquals("11", backend.last(REPLIES).params.get("toParentId"));
        assertEquals("7", backend.last(REPLIES).params.get("postId"));
        assertEquals("2条回复", ((TextView) screen.findViewById(R.id.tv_reply_count)).getText().toString());
        assertNoIdLabels(screen.getWindow().getDecorView());
        View header = adapter.getView(list.getHeaderViewsCount() - 1, null, list);
        // The header's content comes from the comment passed in the "user" extra, because the
        // answer holds no entry for comment 11.
        assertEquals("很实用", ((TextView) header.findViewById(R.id.tv_content)).getText().toString());
        View nested = adapter.getWrappedAdapter().getView(1, null, list);
        // The nested reply's row shows its own author and keeps the "@name:" prefix of its content
        // exactly as sent.
        assertEquals("李老师", ((TextView) nested.findViewById(R.id.tv_commentor)).getText().toString());
        assertEquals("@王老师:我也是", ((TextView) nested.findViewById(R.id.tv_content)).getText().toString());
    }

    /** As a comment's "more replies" in TeacherTalkArticleInfoAdapter opens it, for comment 11 of post 7. */
    private static TeacherTalkCommentReplyListActivity openRepliesOfComment11() {
        // The comment is built by hand and sent in the "user" extra; the header reads its content
        // and its author from this object.
        TeacherTalkUser author = new TeacherTalkUser();
        author.setUserId(2003L);
        author.setTrueName("赵老师");
        TeacherTalkCommentBusiness comment = new TeacherTalkCommentBusiness();
        comment.setReplyId(11L);
        comment.setUser(author);
        comment.setContent("很实用");
        // postId and commentId go in as longs and come back in the request as "7" and "11"; "jump"
        // 0 and "isPostLocked" false are passed with them.
        Intent intent = new Intent().putExtra("postId", 7L).putExtra("commentId", 11L).putExtra("user", comment)
                .putExtra("jump", 0).putExtra("isPostLocked", false);
        return Robolectric.buildActivity(TeacherTalkCommentReplyListActivity.class, intent).setup().get();
    }

    @Test
    public void aReplyStartingWithAnAtSignAndNoColonIsListed() throws Exception {
        TeacherTestSupport.signInTeacher();
        // A single reply with no nested list, whose content starts with "@" but has no colon;
        // waiting for a count of 1 shows it still became a row.
        backend = new BackendStandIn().answer(REPLIES, ok("{\"countSize\":\"1\",\"list\":[{\"replyId\":12,\"content\":\"@王老师 同意\","
                + "\"createTime\":\"1500000000000\",\"user\":{\"userId\":2002,\"trueName\":\"李老师\"}}]}")).begin();
        TeacherTalkCommentReplyListActivity screen = openRepliesOfComment11();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 1);
        View reply = adapter.getWrappedAdapter().getView(0, null, list);
        // The content is shown whole, with the "@" part kept in front.
        assertEquals("@王老师 同意", ((TextView) reply.findViewById(R.id.tv_content)).getText().toString());
    }
}
