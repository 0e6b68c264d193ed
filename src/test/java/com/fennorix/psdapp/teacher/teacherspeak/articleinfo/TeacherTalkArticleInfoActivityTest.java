/*
 * Tests TeacherTalkArticleInfoActivity, the post screen, against canned forum answers for the
 * post, its replies, praising and publishing a comment. Each test opens post 7 through open() and
 * waits for the replies answer to fill the list. It then checks the header, the flattened comment
 * and reply rows, or what a click sends. The two praise tests differ only in the post's author id;
 * 2001 is the id the comment answer gives the signed-in teacher. The comment and thread tests
 * follow the intents the screen starts into TeacherTalkReplyActivity and
 * TeacherTalkCommentReplyListActivity, and the comment test hands the result back to the post
 * screen.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forum post opened from the forum's lists: the post, its comments with their replies, and the
 * praise.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherTalkArticleInfoActivityTest {

    private static final String POST = "/api/v1/forum/getPostInfo.se";
    private static final String REPLIES = "/api/v1/forum/getPostReplys.se";
    private static final String PRAISE = "/api/v1/forum/praisePost.se";
    private static final String COMMENT = "/api/v1/forum/userPublishComment.se";
    private BackendStandIn backend;

    /**
     * Only the author id varies between callers; replyCount 2 is what the header's reply count
     * shows, and the group name feeds the channel label.
     */
    private static String post(long authorId) {
        return ok("{\"post\":{\"postId\":7,\"status\":1,\"title\":\"分层作业\",\"content\":\"<p>三层</p>\",\"replyCount\":2,"
                + "\"user\":{\"userId\":" + authorId + ",\"trueName\":\"王老师\"},\"group\":{\"groupId\":3,\"name\":\"教学心得\"}}}");
    }

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The replies answer holds one comment (id 11) with one nested reply (id 12); the screen
        // flattens them into two rows, comment first, which is why the tests wait for a count of 2
        // rather than 1.
        backend = new BackendStandIn()
                .answer(POST, post(2002))
                .answer(REPLIES, ok("{\"countSize\":\"1\",\"list\":[{\"replyId\":11,\"content\":\"很实用\","
                        + "\"user\":{\"userId\":2003,\"trueName\":\"赵老师\"},"
                        + "\"postReplys\":[{\"replyId\":12,\"content\":\"同意\",\"user\":{\"userId\":2002,\"trueName\":\"王老师\"}}]}]}"))
                .answer(PRAISE, ok("{}"))
                .answer(COMMENT, ok("{\"postReplyInfo\":{\"replyId\":13,\"content\":\"学到了\","
                        + "\"user\":{\"userId\":2001,\"trueName\":\"李老师\"}}}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The post id goes in as a long and is sent as "7" in both the post and the replies requests.
     */
    private TeacherTalkArticleInfoActivity open() {
        // ChoiceFragment, ChannelDetailActivity and MinePostActivity pass the post's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherTalkArticleInfoActivity.class).putExtra("postId", 7L);
        return Robolectric.buildActivity(TeacherTalkArticleInfoActivity.class, intent).setup().get();
    }

    @Test
    public void thePostShowsWithItsCommentsAndTheirRepliesBelow() throws Exception {
        TeacherTalkArticleInfoActivity screen = open();
        // The ListView inside RefreshListViewL has a HeaderViewListAdapter, so the post header
        // sits before the rows and the wrapped adapter counts only comments and replies.
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 2);

        // The post header is the last header view, at index header count minus one.
        View header = adapter.getView(list.getHeaderViewsCount() - 1, null, list);
        assertEquals("王老师", text(header, R.id.tv_name));
        // The channel label is the answer's group name followed by three spaces and a fixed
        // suffix.
        assertEquals("教学心得   频道", text(header, R.id.tv_channel));
        assertEquals("2", text(header, R.id.tv_reply));
        View comment = adapter.getWrappedAdapter().getView(0, null, list);
        assertEquals("很实用", text(comment, R.id.tv_content));
        View reply = adapter.getWrappedAdapter().getView(1, null, list);
        // A nested reply row shows the replier's name followed by a colon.
        assertEquals("王老师:", text(reply, R.id.tv_reply_name));
        assertEquals("7", backend.last(POST).params.get("postId"));
        assertEquals("7", backend.last(REPLIES).params.get("postId"));
    }

    @Test
    public void anotherTeachersPostIsPraisedOnce() throws Exception {
        final TeacherTalkArticleInfoActivity screen = open();
        // Praise is tapped only after the replies request has gone out and pending work has
        // settled, so the click sees the loaded post and its author.
        waitFor(() -> backend.last(REPLIES) != null);
        settle();
        screen.findViewById(R.id.iv_like).performClick();
        // The selected state shows that the praise answer came back; afterwards the button is
        // disabled, so a second tap cannot praise again.
        waitFor(() -> screen.findViewById(R.id.iv_like).isSelected());
        assertEquals("7", backend.last(PRAISE).params.get("postId"));
        assertTrue(!screen.findViewById(R.id.iv_like).isEnabled());
    }

    @Test
    public void theTeachersOwnPostCannotBePraised() throws Exception {
        // Registering POST again before open() makes the author 2001, the signed-in teacher's id,
        // so the screen treats the post as the teacher's own.
        backend.answer(POST, post(2001));
        TeacherTalkArticleInfoActivity screen = open();
        waitFor(() -> backend.last(REPLIES) != null);
        settle();
        screen.findViewById(R.id.iv_like).performClick();
        settle();
        // The refusal is only a toast: no praise request is made, which last(PRAISE) returning
        // null confirms.
        assertEquals("不能点赞自己的文章呦！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(PRAISE));
    }

    @Test
    public void aCommentWrittenOnItsOwnScreenJoinsTheList() throws Exception {
        TeacherTalkArticleInfoActivity screen = open();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 2);
        screen.findViewById(R.id.tv_comment).performClick();
        // The comment screen is started for a result, so it is read with
        // getNextStartedActivityForResult and its result is later returned with receiveResult.
        ShadowActivity.IntentForResult write = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TeacherTalkReplyActivity.class.getName(), write.intent.getComponent().getClassName());

        final TeacherTalkReplyActivity reply = Robolectric.buildActivity(TeacherTalkReplyActivity.class, write.intent).setup().get();
        assertEquals("评论", text(reply, R.id.tv_title));
        ((EditText) reply.findViewById(R.id.et_reply_comment_content)).setText("  学到了 ");
        // The typed text has spaces around it, and the request's content is expected trimmed to
        // the bare text.
        reply.findViewById(R.id.btn_reply_send).performClick();
        // The reply screen finishes itself after the comment answer arrives, so isFinishing marks
        // that the request is done and the result is set.
        waitFor(reply::isFinishing);
        // The comment names the post through discussId, with type "post".
        assertEquals("7", backend.last(COMMENT).params.get("discussId"));
        assertEquals("post", backend.last(COMMENT).params.get("type"));
        assertEquals("学到了", backend.last(COMMENT).params.get("content"));

        // Handing the reply screen's result code and intent back to the post screen is what
        // appends the new comment, growing the list from 2 rows to 3.
        shadowOf(screen).receiveResult(write.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        assertEquals(3, adapter.getWrappedAdapter().getCount());
        assertEquals("学到了", text(adapter.getWrappedAdapter().getView(2, null, list), R.id.tv_content));
    }

    @Test
    public void aCommentOpensItsThreadOfReplies() throws Exception {
        TeacherTalkArticleInfoActivity screen = open();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> adapter.getWrappedAdapter().getCount() == 2);
        // The tap goes to the comment's content text, and the thread screen it starts gets replyId
        // 11 as commentId.
        adapter.getWrappedAdapter().getView(0, null, list).findViewById(R.id.tv_content).performClick();
        Intent thread = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TeacherTalkCommentReplyListActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(11L, thread.getLongExtra("commentId", 0));

        final TeacherTalkCommentReplyListActivity replies = Robolectric.buildActivity(TeacherTalkCommentReplyListActivity.class, thread).setup().get();
        final ListView replyList = ((RefreshListViewL) replies.findViewById(R.id.listview)).getLoadMoreListView();
        // The thread screen receives the same replies answer, so its count label reflects
        // countSize 1 and its header shows the comment's author.
        waitFor(() -> "1条回复".equals(text(replies, R.id.tv_reply_count)));
        HeaderViewListAdapter replyRows = (HeaderViewListAdapter) replyList.getAdapter();
        assertEquals("赵老师", text(replyRows.getView(replyList.getHeaderViewsCount() - 1, null, replyList), R.id.tv_commentor));
        // The thread has two rows: the answer's one list entry and its one nested reply, flattened
        // as on the post screen.
        assertEquals(2, replyRows.getWrappedAdapter().getCount());
        // The thread request narrows the replies to comment 11 through toParentId and still
        // carries the post id.
        assertEquals("11", backend.last(REPLIES).params.get("toParentId"));
        assertEquals("7", backend.last(REPLIES).params.get("postId"));
    }
}
