/*
 * Checks the question screens of the bus package against BackendStandIn. It posts a question and
 * blocks an empty one, shows a question's detail with its answers and posts a reply, and opens two
 * screens that must stay open. Unlike the other screen tests, setUp begins the backend straight
 * away, so each test registers its replies on a running backend before it starts the screen that
 * will send the request. The checks read from the recorded requests by path, from view text
 * through MyInfoTestSupport.text, and from toast and result state through Robolectric shadows.
 */
package com.fennorix.psdapp.bus.question;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The old version's question screens that the host starts: asking, a question's answers, and the two empty screens. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

    /**
     * Request paths for adding a question, fetching one question with its answers, and posting an
     * answer. The tests register replies and look up recorded requests by these paths.
     */
    private static final String ADD = "/m/addQuestion.se";
    private static final String GET = "/m/question/get.se";
    private static final String ANSWER = "/m/question/answerQues.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Begun here, so tests may add replies at any point before the screen sends its request.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A question with only a body is enough: it is posted and the screen closes with OK. */
    @Test
    public void aQuestionIsPostedAndTheScreenCloses() throws Exception {
        backend.answer(ADD, ok("{}"));
        final QuestionAddActivity activity = Robolectric.buildActivity(QuestionAddActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.et_question_content)).setText("顶点怎么求");
        activity.findViewById(R.id.btn_upload_question).performClick();
        // The method reference serves as the Callable<Boolean> condition. The screen finishes only
        // after the post has come back.
        waitFor(activity::isFinishing);

        assertEquals("顶点怎么求", backend.last(ADD).params.get("aqDetail"));
        // With no picture attached, imageUris is sent as an empty string rather than left out.
        assertEquals("", backend.last(ADD).params.get("imageUris"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        QuestionAddActivity activity = Robolectric.buildActivity(QuestionAddActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.btn_upload_question).performClick();
        // No request is expected here, so there is nothing to wait for. settle is called to let
        // the pending UI work run before the toast is read.
        settle();

        assertEquals("请输入问题题目", ShadowToast.getTextOfLatestToast());
        // last returns null for a path that has no recorded request. That shows the empty question
        // never reached the backend.
        assertNull(backend.last(ADD));
    }

    /** A question's detail with its answers; a reply is posted and the detail asked for again. */
    @Test
    public void aQuestionShowsItsAnswersAndAReplyIsPosted() throws Exception {
        // One question whose body is HTML in a p tag, with one answer from creator 8 whose isUse
        // is "0".
        backend.answer(GET, ok("{\"aqName\":\"二次函数\",\"aqDetail\":\"<p>顶点怎么求</p>\",\"creatorID\":\"7\",\"creatorName\":\"韩梅梅\","
                + "\"createTime\":\"1773000000000\",\"resultList\":[{\"resultID\":\"R1\",\"creatorID\":\"8\",\"creatorName\":\"王老师\","
                + "\"resultDetail\":\"配方\",\"createTime\":\"1773000100000\",\"isUse\":\"0\"}]}"));
        backend.answer(ANSWER, ok("{}"));
        final QuestionDetailFinalActivity_bak activity = Robolectric.buildActivity(QuestionDetailFinalActivity_bak.class,
                new Intent().putExtra("QUESTION_ID", "A5")).setup().get();
        final LinearLayout answers = (LinearLayout) activity.findViewById(R.id.ll_list_panel);
        // Each answer is added to ll_list_panel as a child view, so one child means the single
        // answer in resultList has been laid out.
        waitFor(() -> answers.getChildCount() == 1);

        assertEquals("A5", backend.last(GET).params.get("aqID"));
        assertEquals("二次函数", text(activity, R.id.tv_aqname));
        // The p tags are not in the shown text, which is trimmed because rendering the HTML may
        // leave whitespace around the body.
        assertEquals("顶点怎么求", text(activity, R.id.tv_aqdetail).trim());
        assertEquals("王老师", text(answers.getChildAt(0), R.id.tv_creatorName));
        assertEquals("配方", text(answers.getChildAt(0), R.id.tv_resultDetail));
        ((EditText) activity.findViewById(R.id.et_editcomment)).setText("用公式");
        activity.findViewById(R.id.btn_send).performClick();
        // A second GET request for the question means the detail was fetched again after the reply
        // was accepted. Only then are the answer parameters and the cleared field checked.
        waitFor(() -> backend.received().stream().filter(r -> r.path.equals(GET)).count() == 2);

        assertEquals("A5", backend.last(ANSWER).params.get("aqID"));
        assertEquals("用公式", backend.last(ANSWER).params.get("resultDetail"));
        // The reply field is emptied after a successful post.
        assertEquals("", text(activity, R.id.et_editcomment));
    }

    /** Two screens of the old version that hold nothing yet: the host opens them and they stay open. */
    @Test
    public void theEmptyScreensOpen() {
        // Each activity is taken through setup(). isFinishing being false means neither one closes
        // itself during create, start or resume.
        assertFalse(Robolectric.buildActivity(TestFinalActivity.class, new Intent()).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(GrowUpActivity.class, new Intent()).setup().get().isFinishing());
    }
}
