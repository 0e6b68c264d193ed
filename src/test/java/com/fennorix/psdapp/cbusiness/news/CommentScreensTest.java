/*
 * Tests CommentListActivity and CommentWithReplyActivity against a backend serving the
 * comment-list and add-comment paths. setUp signs in through HomeTestSupport, grants storage,
 * phone, camera and audio permissions to the application, and then begins the backend. The list
 * tests check the first-page request, the count line, the first row's text, the empty state, and
 * that type 100 starts the editor straight away. The editor test checks that an empty send is
 * stopped without a request and that a filled one is posted before the editor finishes.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The comments of a news item (from the news page) and the comment editor they open. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

    private static final String COMMENTS = "/m/newsinfo/getNewsCommentList.se";
    private static final String ADD = "/m/newsinfo/addNewComment.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // Granted on the application before any activity is built, so the screens find these
        // permissions already held when they start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // countSize 2 matches the two list entries, and the count line is checked against it.
        backend = new BackendStandIn()
                .answer(COMMENTS, ok("{\"countSize\":\"2\",\"list\":[{\"userId\":\"7\",\"trueName\":\"李雷\",\"commentContent\":\"说得好\","
                        + "\"createTime\":\"1765699300000\"},{\"userId\":\"8\",\"trueName\":\"Lucy\",\"commentContent\":\"赞\","
                        + "\"createTime\":\"1765699400000\"}]}"))
                .answer(ADD, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCommentsOfTheNewsShowWithTheirCountAndTheEditorOpensAtOnceForType100() throws Exception {
        // With type 100 the list screen starts the editor at once. newsDetail is a fresh
        // NewsDetail with nothing set.
        Intent intent = new Intent().putExtra("type", 100).putExtra("newsId", "5").putExtra("newsDetail", new NewsDetail());
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // Read before waiting on the list, because the editor is started while the list screen is
        // being set up.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentWithReplyActivity.class.getName(), editor.getComponent().getClassName());
        // The list screen passes its newsId extra on to the editor unchanged.
        assertEquals("5", editor.getStringExtra("newsId"));

        ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_comment_list)).getLoadMoreListView();
        // Two rows from the answer show that the first page has been applied.
        waitFor(() -> wrapped(list).getCount() == 2);
        // The count line wraps the reply's countSize, 2, in its label text.
        assertEquals("评价（2)", text(activity, R.id.tv_comment_count));
        // The first load asks for page 1.
        assertEquals("1", backend.last(COMMENTS).params.get("currPage"));
        assertEquals("说得好", text(wrapped(list).getView(0, null, list), R.id.tv_commentlist_content));
    }

    @Test
    public void aFirstPageWithoutTheCommentListShowsThatThereAreNone() throws Exception {
        // Replaces setUp's answer with one that has no list key at all, only a zero count.
        backend.answer(COMMENTS, ok("{\"countSize\":\"0\"}"));
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("newsId", "5")).setup().get();
        // The empty-comment string takes the place of the count line when the first page brings no
        // list.
        waitFor(() -> activity.getString(R.string.comment_empty).equals(text(activity, R.id.tv_comment_count)));
    }

    @Test
    public void theEditorSendsTheCommentAndClosesButSendsNoEmptyOne() throws Exception {
        // Built on its own with only newsId, the one extra the list screen was seen to pass.
        CommentWithReplyActivity editor = Robolectric.buildActivity(CommentWithReplyActivity.class,
                new Intent().putExtra("newsId", "5")).setup().get();
        EditText content = (EditText) editor.findViewById(R.id.et_reply_comment_content);
        // The send button is pressed while the field is still empty.
        editor.findViewById(R.id.btn_reply_send).performClick();
        assertEquals(editor.getString(R.string.comment_content_empty), ShadowToast.getTextOfLatestToast());
        // The empty comment is stopped locally with a toast, and nothing reaches ADD.
        assertNull(backend.last(ADD));

        content.setText("写得真好");
        editor.findViewById(R.id.btn_reply_send).performClick();
        // The editor closes only after the add request has been answered.
        waitFor(editor::isFinishing);
        // The typed text and the newsId extra are the two parameters the request carries.
        assertEquals("写得真好", backend.last(ADD).params.get("commentContent"));
        assertEquals("5", backend.last(ADD).params.get("newsId"));
    }

    /**
     * Returns the inner adapter when the list's adapter is a HeaderViewListAdapter, so counts and
     * getView positions cover only comment rows.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
