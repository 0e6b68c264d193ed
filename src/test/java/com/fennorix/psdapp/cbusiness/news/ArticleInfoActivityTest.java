/*
 * Tests the article screens. ArticleInfoActivity loads a post and its replies by post id, shows
 * the replies in one flat list, sends a praise, and opens replies and links in other activities.
 * The backend answers the post, reply and praise paths for post 88 after a HomeTestSupport
 * sign-in. Lists sit in RefreshListViewL behind a HeaderViewListAdapter, so unwrap reaches the
 * adapter holding the comment rows. The reply list is also built directly to show that it loads
 * with only ids, and the in-app browser is followed from a link to its close button.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.news.information.CommentBusiness;
import com.fennorix.psdapp.cbusiness.news.information.WebViewlayout;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoActivity;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.InternetExplorerActivity;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoCommentReplyListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleInfoActivityTest {

    /**
     * The post id 88 is part of each path, matching the postId extra the tests send.
     */
    private static final String POST = "/v1/forum-student/post/88";
    private static final String REPLIES = "/v1/forum-student/post-replys/post/88";
    private static final String PRAISE = "/v1/forum-student/post-praise/post/88";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The replies answer nests: comment 1 carries reply 2 in postReplys, and comment 3 has
        // none, so the flattened list has three rows.
        backend = new BackendStandIn()
                .answer(POST, ok("{\"postId\":88,\"title\":\"期末复习指南\",\"content\":\"<p>先看错题</p>\",\"readCount\":25000,"
                        + "\"replyCount\":2,\"praiseCount\":5,\"isPraise\":0,\"createTime\":\"1765699200000\","
                        + "\"user\":{\"userId\":9,\"trueName\":\"王老师\"}}"))
                .answer(REPLIES, ok("{\"data\":[{\"replyId\":1,\"content\":\"写得好\",\"createTime\":\"1765699300000\","
                        + "\"user\":{\"userId\":7,\"trueName\":\"李雷\"},\"postReplys\":[{\"replyId\":2,\"content\":\"同意\","
                        + "\"createTime\":\"1765699400000\",\"user\":{\"userId\":8,\"trueName\":\"Lucy\"},\"toUser\":{\"userId\":7,\"trueName\":\"李雷\"}}]},"
                        + "{\"replyId\":3,\"content\":\"收藏了\",\"createTime\":\"1765699500000\",\"user\":{\"userId\":6,\"trueName\":\"Lily\"}}]}"))
                .answer(PRAISE, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anArticleOpensWithItsCommentsAndCanBePraised() throws Exception {
        // HomeActivity.onInformationClick opens an article by its post id.
        Intent intent = new Intent().putExtra("postId", Long.valueOf(88L));
        final ArticleInfoActivity activity = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
        final ListAdapter list = ((RefreshListViewL) activity.findViewById(R.id.listview)).getLoadMoreListView().getAdapter();
        // The count is 3: 2 top-level comments plus 1 nested reply.
        waitFor(() -> unwrap(list).getCount() == 3);

        assertEquals("期末复习指南", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // readCount 25000 is shown in units of 万, ten thousand: 25000 / 10000 = 2.5.
        assertEquals("2.5万", ((TextView) activity.findViewById(R.id.tv_read_count)).getText().toString());
        // Each comment is followed by its replies.
        assertEquals("写得好", ((CommentBusiness) unwrap(list).getItem(0)).getContent());
        // Row 1 is reply 2 from comment 1's postReplys, placed right after its parent and flagged
        // as a second-level comment.
        assertTrue(((CommentBusiness) unwrap(list).getItem(1)).isSecondComment());
        // Row 2 is the second top-level comment, after the first one's reply.
        assertEquals("收藏了", ((CommentBusiness) unwrap(list).getItem(2)).getContent());

        activity.findViewById(R.id.iv_like).performClick();
        final TextView likes = (TextView) activity.findViewById(R.id.tv_like_count);
        // praiseCount 5 from the post answer plus this praise gives 6, shown once the praise reply
        // arrives.
        waitFor(() -> "6".equals(likes.getText().toString()));
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        // The like button is disabled after one praise, so the same user cannot send it again from
        // the button.
        assertFalse(activity.findViewById(R.id.iv_like).isEnabled());
        // The praise goes out as a POST to the post's own praise path.
        assertTrue(backend.last(PRAISE).method.equalsIgnoreCase("POST"));
    }

    @Test
    public void aCommentOpensItsReplies() throws Exception {
        Intent intent = new Intent().putExtra("postId", Long.valueOf(88L));
        final ArticleInfoActivity activity = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
        final ListAdapter list = ((RefreshListViewL) activity.findViewById(R.id.listview)).getLoadMoreListView().getAdapter();
        waitFor(() -> unwrap(list).getCount() == 3);

        // The row is built with a new FrameLayout as its parent. The click goes to tv_content
        // inside that row, which is what opens the reply list.
        unwrap(list).getView(0, null, new android.widget.FrameLayout(activity)).findViewById(R.id.tv_content).performClick();
        Intent replies = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleInfoCommentReplyListActivity.class.getName(), replies.getComponent().getClassName());
    }

    @Test
    public void theRepliesOpenedWithoutTheirCommentStillShow() throws Exception {
        // No comment object is passed, only the post and comment ids. The screen still ends with
        // the three rows from the REPLIES answer.
        Intent intent = new Intent().putExtra("postId", 88L).putExtra("commentId", 1L);
        ArticleInfoCommentReplyListActivity replies =
                Robolectric.buildActivity(ArticleInfoCommentReplyListActivity.class, intent).setup().get();
        final ListAdapter list = ((RefreshListViewL) replies.findViewById(R.id.listview)).getLoadMoreListView().getAdapter();
        waitFor(() -> unwrap(list).getCount() == 3);
    }

    @Test
    public void aLinkInTheArticleOpensTheInAppBrowser() throws Exception {
        Intent intent = new Intent().putExtra("postId", Long.valueOf(88L));
        final ArticleInfoActivity activity = Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
        WebView content = (WebView) activity.findViewById(R.id.webview);
        // Calling the WebViewClient directly plays the part of a tap on a link. A true result
        // means the WebView does not load the URL itself, because the activity handles it.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://127.0.0.1:18321/page.html"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetExplorerActivity.class.getName(), link.getComponent().getClassName());

        // The launch intent is handed over as is, so the browser receives the URL exactly as the
        // article sent it.
        InternetExplorerActivity browser = Robolectric.buildActivity(InternetExplorerActivity.class, link).setup().get();
        WebViewlayout layout = (WebViewlayout) browser.findViewById(R.id.webviewlayout);
        // The test relies on WebViewlayout's child 0 being the title bar and child 1 the WebView.
        assertEquals("http://127.0.0.1:18321/page.html", shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
        // the title bar's close button
        ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(browser.isFinishing());
    }

    /**
     * Returns the inner adapter when header or footer rows wrap the list, or else the adapter
     * itself, so counts and positions cover only comment rows.
     */
    private static ListAdapter unwrap(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
