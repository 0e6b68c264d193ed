/*
 * Drives InformationListActivity with two backend paths: the favourite-group posts that fill the
 * list and the pinned top posts. The requests chain, so the tests wait until they see both the
 * list count and a request to the top path before asserting. The first test checks a row's
 * formatted fields and the activities started by a row tap and by the title's third child. The
 * second checks that an empty page ends paging with a toast and no further requests.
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
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoActivity;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.InformationListActivity;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.MineCommentActivity;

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
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The information list of the home tab's news entry. */
@RunWith(RobolectricTestRunner.class)
public class InformationListActivityTest {

    /**
     * The page parameter starts at 1, and an empty array answer marks the end of the posts.
     */
    private static final String POSTS = "/v1/forum-student/posts/group-favorite";
    /**
     * The top path is requested after the list loads, with a post-type parameter of top.
     */
    private static final String TOP = "/v1/forum-student/posts/top";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The first post has a read count of 25000 to check the shortened count format. The second
        // has no user, digest or counts.
        backend = new BackendStandIn()
                .answer(POSTS, ok("[{\"postId\":88,\"title\":\"期末复习指南\",\"digest\":\"先看错题\",\"createTime\":\"1765699200000\","
                        + "\"readCount\":25000,\"replyCount\":2,\"praiseCount\":5,\"user\":{\"userId\":9,\"trueName\":\"王老师\"},"
                        + "\"group\":{\"groupId\":1,\"name\":\"学习\"}},"
                        + "{\"postId\":89,\"title\":\"寒假安排\",\"createTime\":\"1765699200000\",\"imageUrl\":\"img/9.png\","
                        + "\"group\":{\"groupId\":1,\"name\":\"学习\"}}]"))
                .answer(TOP, ok("[{\"postId\":88,\"title\":\"期末复习指南\",\"replyCount\":2}]"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePostsShowAndOpenTheirArticleAndTheTitleOpensMyComments() throws Exception {
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.rl_topic)).getLoadMoreListView();
        // The top request goes out only after the list answer arrives, so a count of 2 alone can
        // be seen before it. Waiting on both conditions avoids that.
        waitFor(() -> wrapped(list).getCount() == 2 && backend.last(TOP) != null);
        assertEquals("1", backend.last(POSTS).params.get("page"));

        // The first row's view is built straight from the wrapped adapter, so position 0 is the
        // first post and not a header.
        View row = wrapped(list).getView(0, null, list);
        assertEquals("期末复习指南", text(row, R.id.tv_title));
        // The read count of 25000 is divided by 10000, shown with one decimal as 2.5, and followed
        // by the unit suffix.
        assertEquals("2.5万", text(row, R.id.tv_read_count));
        row.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleInfoActivity.class.getName(), article.getComponent().getClassName());
        // The tapped row's postId, 88 here, is passed as a long extra.
        assertEquals(88L, article.getLongExtra("postId", 0));

        ((android.view.ViewGroup) activity.findViewById(R.id.title)).getChildAt(2).performClick();
        // The title's third child is found by its position, not by an id, and it opens
        // MineCommentActivity.
        assertEquals(MineCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNextPageEndsPaging() throws Exception {
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class, new Intent()).setup().get();
        RefreshListViewL refresh = (RefreshListViewL) activity.findViewById(R.id.rl_topic);
        // The list's answer asks for the hot topics, whose answer asks for the pinned posts.
        waitFor(() -> wrapped(refresh.getLoadMoreListView()).getCount() == 2
                && backend.last(TOP) != null && "top".equals(backend.last(TOP).params.get("post-type")));

        // From here on, the posts path answers with an empty array.
        backend.answer(POSTS, ok("[]"));
        activity.onLoadMore();
        // The empty page triggers the end-of-list toast, and the page parameter shows that the
        // request was for page 2.
        waitFor(() -> "没有更多资讯了呦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", backend.last(POSTS).params.get("page"));
        int asked = backend.received().size();
        // With paging ended, a second onLoadMore must send nothing.
        activity.onLoadMore();
        HomeTestSupport.waitFor(() -> true);
        assertEquals(asked, backend.received().size());
        // The empty page leaves the two existing rows in place.
        assertEquals(2, wrapped(refresh.getLoadMoreListView()).getCount());
    }

    /**
     * Unwraps the header adapter so that positions and counts cover only the posts.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
