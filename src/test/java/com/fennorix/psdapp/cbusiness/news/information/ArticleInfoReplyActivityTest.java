/*
 * Exercises both ways out of ArticleInfoReplyActivity: sending a comment to the post-reply path
 * for discussion 88, and leaving with an unsent draft. open() builds the activity with the extras
 * a caller passes, including a draft that must appear in the text box. The send path checks the
 * trimmed content and type that are sent, and the reply returned with RESULT_OK. The leave path
 * checks that blank text cannot be sent and that the draft comes back with RESULT_CANCELED and no
 * request.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoPostReplyInfo;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoReplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The comment box an article opens (ArticleInfoActivity.openReply), with the draft handed over. */
@RunWith(RobolectricTestRunner.class)
public class ArticleInfoReplyActivityTest {

    /**
     * The 88 in this path is the discussId extra, so the path matches only if the activity builds
     * the URL from that extra.
     */
    private static final String PUBLISH = "/v1/forum-student/post-reply/discuss-id/88";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // The answer carries replyId 501, which is read back from the result intent after sending.
        backend = new BackendStandIn().answer(PUBLISH, ok("{\"replyId\":501,\"content\":\"好文章\"}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ArticleInfoReplyActivity open() {
        Intent intent = new Intent().putExtra("discussId", 88L).putExtra("type", "post").putExtra("name", "")
                .putExtra("content", "草稿");
        return Robolectric.buildActivity(ArticleInfoReplyActivity.class, intent).setup().get();
    }

    @Test
    public void aCommentIsPublishedOnTheArticleAndHandedBack() throws Exception {
        ArticleInfoReplyActivity activity = open();
        EditText content = (EditText) activity.findViewById(R.id.et_reply_comment_content);
        assertEquals("草稿", content.getText().toString());
        // The surrounding spaces are trimmed before sending, so the backend receives the text
        // without them.
        content.setText(" 好文章 ");
        activity.findViewById(R.id.btn_reply_send).performClick();
        // The activity finishes only after the answer is handled, so finishing marks the end of
        // the request.
        waitFor(activity::isFinishing);

        assertEquals("好文章", backend.last(PUBLISH).params.get("content"));
        // The type extra given in open() is passed on unchanged as the type parameter.
        assertEquals("post", backend.last(PUBLISH).params.get("type"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The parsed answer comes back as a Serializable extra named info.
        ArticleInfoPostReplyInfo info = (ArticleInfoPostReplyInfo) shadowOf(activity).getResultIntent().getSerializableExtra("info");
        assertEquals(Long.valueOf(501), info.getReplyId());
    }

    @Test
    public void blankTextCannotBeSentAndLeavingKeepsTheDraft() throws Exception {
        ArticleInfoReplyActivity activity = open();
        EditText content = (EditText) activity.findViewById(R.id.et_reply_comment_content);
        content.setText("   ");
        // Whitespace-only text keeps send disabled, so a blank comment never reaches the backend.
        assertFalse(activity.findViewById(R.id.btn_reply_send).isEnabled());

        content.setText("还没写完");
        // Clicking the root area leaves the screen and returns the current text under the comment
        // extra with RESULT_CANCELED.
        activity.findViewById(R.id.root).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("还没写完", shadowOf(activity).getResultIntent().getStringExtra("comment"));
        // Neither step sent a request.
        assertEquals(0, backend.received().size());
    }
}
