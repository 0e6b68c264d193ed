/*
 * Drives the teacher's forum "mine" screens (own posts, praises, rewards, collected posts and
 * comments) under Robolectric against a BackendStandIn that answers each forum path with the JSON
 * registered in setUp. Each test builds one activity with a plain Intent and waits for its
 * asynchronous request to fill the list. It then checks the rendered rows, the query parameters
 * the screen sent and the intent it started. Tests that need other data register a new answer for
 * a path before the request that should get it, and rows() unwraps the adapter so counts see only
 * data rows.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.mine.collection.MineCollectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.fail;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's own corner of the forum (the "mine" entries of the forum tab): posts, praises,
 * rewards, collected posts and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumMineScreensTest {

    private static final String POSTS = "/api/v1/forum/getUserPosts.se";
    private static final String PRAISES = "/api/v1/forum/getPostPraises.se";
    private static final String REWARDS = "/api/v1/forum/getPostRewards.se";
    private static final String COLLECTED = "/api/v1/forum/getTeacherMineCollection.se";
    private static final String COMMENTS = "/v1/forum-student/post-replys/personal";
    private static final String DELETE = "/api/v1/forum/userDeletePostReply.se";
    /**
     * Post fragment spliced into both the reward and the comment answers, so either row refers to
     * post 7; the reward test expects this post's title in its post-content label.
     */
    private static final String POST = "\"post\":{\"postId\":7,\"title\":\"分层作业\",\"user\":{\"userId\":2001,\"trueName\":\"李老师\"}}";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The praise answer is an empty list on purpose, which drives the no-data toast in the
        // praise test, and DELETE answers an empty object so deleting a comment succeeds.
        backend = new BackendStandIn()
                .answer(POSTS, ok("{\"postList\":[{\"postId\":7,\"title\":\"分层作业怎么布置\",\"status\":0,"
                        + "\"replyCount\":3,\"praiseCount\":5,\"createTime\":\"1765700000000\"}]}"))
                .answer(PRAISES, ok("{\"praiseList\":[]}"))
                .answer(REWARDS, ok("{\"rewardList\":[{\"amount\":10,\"fromUser\":{\"userId\":2002,\"trueName\":\"王老师\"},"
                        + "\"toUser\":{\"userId\":2001,\"trueName\":\"李老师\"}," + POST + "}]}"))
                .answer(COLLECTED, ok("{\"postList\":[{\"postId\":8,\"title\":\"家校沟通\",\"status\":1,"
                        + "\"user\":{\"userId\":2002,\"trueName\":\"王老师\"},\"group\":{\"groupId\":3,\"name\":\"教学心得\"}}]}"))
                .answer(COMMENTS, ok("{\"replyList\":[{\"replyId\":21,\"content\":\"很实用\","
                        + "\"user\":{\"userId\":2001,\"trueName\":\"李老师\"},\"postUser\":{\"userId\":2002,\"trueName\":\"王老师\"},"
                        + POST + "}]}"))
                .answer(DELETE, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        // Each setUp begins a new backend, so the one from this test is stopped even when the test
        // failed.
        backend.stop();
    }

    @Test
    public void myPostsShowTheirTitleCountsAndReviewState() throws Exception {
        // TeacherSpeakFragment starts it with a plain intent.
        Activity screen = Robolectric.buildActivity(MinePostActivity.class, new Intent()).setup().get();
        // RefreshListViewL wraps the ListView; getLoadMoreListView returns the inner one whose
        // adapter holds the rows.
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        // The list fills asynchronously, so waitFor polls until the single post from setUp is in
        // the adapter before any row is read.
        waitFor(() -> rows(list).getCount() == 1);

        View row = rows(list).getView(0, null, list);
        assertEquals("分层作业怎么布置", text(row, R.id.tv_text));
        assertEquals("3", text(row, R.id.tv_reply));
        assertEquals("5", text(row, R.id.tv_like));
        // Status 0 in the answer is what selects this review-state label.
        assertEquals("审核中", text(row, R.id.tv_status));
        assertEquals("1", backend.last(POSTS).params.get("currPage"));
    }

    @Test
    public void tappingAPostsRowOpensThatPost() throws Exception {
        // Two posts replace the default answer so that tapping the second row shows the click uses
        // that row's own postId, 9, rather than the first post's 7.
        backend.answer(POSTS, ok("{\"postList\":[{\"postId\":7,\"title\":\"分层作业怎么布置\",\"status\":0,\"createTime\":\"1765700000000\"},"
                + "{\"postId\":9,\"title\":\"家长会怎么开\",\"status\":1,\"createTime\":\"1765800000000\"}]}"));
        Activity screen = Robolectric.buildActivity(MinePostActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 2);

        View row = rows(list).getView(1, null, list);
        assertNoIdLabels(row);
        row.performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeacherTalkArticleInfoActivity.class.getName(), post.getComponent().getClassName());
        // The default 0 is what a missing postId extra would give, so this tells a missing extra
        // apart from the wrong post.
        assertEquals(9L, post.getLongExtra("postId", 0));
    }

    @Test
    public void praisesAskForTheReceivedOnesFirstAndTheTabSwitchesToTheSentOnes() throws Exception {
        Activity screen = Robolectric.buildActivity(MinePraiseActivity.class, new Intent()).setup().get();
        // The empty praise list yields a no-data toast after the response, so the wait needs both
        // the recorded request and that toast before checking what the screen did.
        waitFor(() -> backend.last(PRAISES) != null && "没有数据呦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("receive", backend.last(PRAISES).params.get("type"));
        assertEquals("我的点赞", text(screen, R.id.tv_title));
        // With no rows the list view is hidden rather than shown empty.
        assertEquals(View.GONE, screen.findViewById(R.id.listview).getVisibility());

        // tv_post switches to the other tab, which sends a new praise request whose type is send
        // instead of receive.
        screen.findViewById(R.id.tv_post).performClick();
        waitFor(() -> "send".equals(backend.last(PRAISES).params.get("type")));
    }

    @Test
    public void rewardsShowWhoGaveHowMuchForWhichPost() throws Exception {
        Activity screen = Robolectric.buildActivity(MineRewardActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertNoIdLabels(row);
        // The commenter label comes from fromUser, the giver, not toUser, and the reward label
        // embeds the amount 10 from the answer.
        assertEquals("王老师", text(row, R.id.tv_commentor));
        assertEquals("打赏10学米", text(row, R.id.tv_reward));
        assertEquals("分层作业", text(row, R.id.tv_post_content));
        assertEquals("receive", backend.last(REWARDS).params.get("type"));
    }

    @Test
    public void collectedPostsAreListed() throws Exception {
        Activity screen = Robolectric.buildActivity(MineCollectionActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.rl_topic)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals("家校沟通", text(rows(list).getView(0, null, list), R.id.tv_title));
        assertEquals("1", backend.last(COLLECTED).params.get("currPage"));
    }

    @Test
    public void aFailedFirstLoadOfCollectedPostsLeavesTheLoadingView() throws Exception {
        // Registered before the screen is built, so the very first request fails.
        backend.answer(COLLECTED, fail("网络异常"));
        Activity screen = Robolectric.buildActivity(MineCollectionActivity.class, new Intent()).setup().get();
        final View list = screen.findViewById(R.id.rl_topic);
        // Once the failing first request has reached the backend, rl_topic must still be visible,
        // so the failure does not hide the list area.
        waitFor(() -> backend.last(COLLECTED) != null && list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLoadMoreAfterAFailedOneAsksForTheSamePage() throws Exception {
        MineCollectionActivity screen = Robolectric.buildActivity(MineCollectionActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.rl_topic)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 1);

        backend.answer(COLLECTED, fail("网络异常"));
        screen.onLoadMore();
        // last() alone cannot show that a new request with the same parameters arrived, so
        // requests to COLLECTED are counted from received(): request 1 was page 1, request 2 the
        // failed page 2.
        waitFor(() -> backend.received().stream().filter(r -> r.path.equals(COLLECTED)).count() == 2);
        screen.onLoadMore();
        waitFor(() -> backend.received().stream().filter(r -> r.path.equals(COLLECTED)).count() == 3);
        // The third request asks for page 2 again, so the failed page did not advance the page
        // counter.
        assertEquals("2", backend.last(COLLECTED).params.get("currPage"));
    }

    @Test
    public void aSentCommentIsDeletedAfterConfirmingAndLeavesTheList() throws Exception {
        Activity screen = Robolectric.buildActivity(MineCommentActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) screen.findViewById(R.id.listview)).getLoadMoreListView();
        waitFor(() -> rows(list).getCount() == 1);
        assertEquals(View.VISIBLE, rows(list).getView(0, null, list).findViewById(R.id.tv_reply).getVisibility());

        // The sent list differs from the received one, so the wait ends only once it has arrived.
        backend.answer(COMMENTS, ok("{\"replyList\":[{\"replyId\":21,\"content\":\"已发出\","
                + "\"user\":{\"userId\":2001,\"trueName\":\"李老师\"},\"postUser\":{\"userId\":2002,\"trueName\":\"王老师\"},"
                + POST + "}]}"));
        // tv_post switches to the sent comments and issues a new COMMENTS request; the answer was
        // replaced just before so that request gets the sent row.
        screen.findViewById(R.id.tv_post).performClick();
        waitFor(() -> rows(list).getCount() == 1
                && "已发出".equals(text(rows(list).getView(0, null, list), R.id.tv_content)));
        assertEquals("send", backend.last(COMMENTS).params.get("type"));
        View sent = rows(list).getView(0, null, list);
        // Deleting takes three taps: the row's delete opens a dialog, its delete opens a second
        // one, and confirm in that latest dialog sends the request; each lookup uses the latest
        // dialog, so the order matters.
        sent.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> rows(list).getCount() == 0);
        // The delete request carries the comment's replyId 21 as commonId and type reply.
        assertEquals("21", backend.last(DELETE).params.get("commonId"));
        assertEquals("reply", backend.last(DELETE).params.get("type"));
    }

    /**
     * The ListView's adapter is a HeaderViewListAdapter around the data adapter; unwrapping it
     * keeps header and footer views out of getCount and makes position 0 the first data row.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
