/*
 * Drives NewsDetailActivity against a backend that answers the news-info path with canned JSON.
 * Each test signs in, starts the backend, builds the activity with a newsId extra and waits until
 * the fetched data reaches the views. It then checks the request the activity sent and what it
 * shows or starts. The success case follows the comment button through to CommentListActivity, and
 * the failure case checks the fallback state after a failed answer.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.fail;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One news item, opened from the news list with its id. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    private static final String INFO = "/m/newsinfo/getNewsInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The backend is started after signing in and stopped in tearDown, so each test gets its
        // own answers. Answers can still be added after begin(), as each test does before it
        // builds the activity.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theNewsPageLoadsWithItsCommentCountAndOpensTheComments() throws Exception {
        backend.answer(INFO, ok("{\"newsShowUrl\":\"http://127.0.0.1:18321/news.html?id=5\",\"commentCount\":\"12\",\"newsTitle\":\"放假通知\"}"));
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("newsId", "5")).setup().get();
        // The count reaches the view only after the request returns, so the test polls with
        // waitFor instead of asserting right after setup().
        waitFor(() -> "12".equals(text(activity, R.id.tv_infodetail_comment)));
        assertEquals("5", backend.last(INFO).params.get("newsId"));
        String loaded = shadowOf((WebView) activity.findViewById(R.id.webview_infodetail)).getLastLoadedUrl();
        // The activity appends a width parameter to the returned newsShowUrl before loading it, so
        // only the part up to that parameter is fixed.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:18321/news.html?id=5&width="));

        activity.findViewById(R.id.tv_infodetail_draw_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list is started with type 100, the passed-through id and the whole
        // NewsDetail parsed from the answer, whose title is checked next.
        assertEquals(100, comments.getIntExtra("type", 0));
        assertEquals("5", comments.getStringExtra("newsId"));
        assertEquals("放假通知", ((NewsDetail) comments.getSerializableExtra("newsDetail")).getNewsTitle());
    }

    @Test
    public void aFailedLoadDisablesTheCommentButtons() throws Exception {
        backend.answer(INFO, fail("busy"));
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("newsId", "5")).setup().get();
        waitFor(() -> "加载出错".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load the comment count falls back to 0 and the button that opens the
        // comments is disabled.
        assertEquals("0", text(activity, R.id.tv_infodetail_comment));
        assertFalse(activity.findViewById(R.id.tv_infodetail_draw_comment).isEnabled());
    }
}
