/*
 * Steps through a new-style homework paper on a local backend that answers the question list, each
 * question body, the answer submit and the answer card. The question list is fetched with the
 * relId extra, and each question body is fetched only when its page is reached. The showTypeId
 * picks the fragment class: here 9 gives JudgeFragment and 1 gives RadioFragment. Tests find the
 * page on show through current. The last test feeds in answers, submits, and follows the started
 * intent into the report screen.
 */
package com.fennorix.psdapp.student.newhomework;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.newhomework.fragment.JudgeFragment;
import com.fennorix.psdapp.student.newhomework.fragment.RadioFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answering a new-style homework (from the homework info's "write" button): the paper's name and
 * size, each question loaded when reached and shown in the fragment of its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class CommoneHomeworkActivityTest {

    /**
     * Every question body is fetched from this one path, so the last request's questionId tells
     * which question was loaded most recently.
     */
    private static final String QUESTION = "/m/ques/getQuesFragment.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"name\":\"第三周练习\",\"homeworkPlatformId\":\"58\","
                        + "\"homeworkQuestionList\":[{\"questionId\":\"q1\",\"showTypeId\":\"9\"},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"1\"}]}"))
                .answer(QUESTION, ok("{\"content\":\"<p>地球是圆的</p>\",\"answer\":\"A\",\"jsonAnswer\":\"\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachQuestionLoadsWhenReachedAndShowsInItsKindOfFragment() throws Exception {
        CommoneHomeworkActivity screen = Robolectric.buildActivity(CommoneHomeworkActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        // The first question, showTypeId 9, must be on show before the header is read, since the
        // paper name and count arrive with the list answer.
        waitFor(() -> current(screen) instanceof JudgeFragment);
        assertEquals("第三周练习", text(screen, R.id.tv_homework_name));
        // The total is shown as a slash plus the number of questions, 2 here, beside the current
        // page number.
        assertEquals("/2", text(screen, R.id.tv_sum));
        assertEquals("1", text(screen, R.id.tv_curr_page));
        assertEquals("77", backend.last("/m/homework/3/getHomeworkQuesList.se").params.get("relId"));
        assertEquals("q1", backend.last(QUESTION).params.get("questionId"));

        // Moving on triggers the body request for q2; before this click the only body request was
        // for q1.
        screen.findViewById(R.id.btn_next_question).performClick();
        waitFor(() -> current(screen) instanceof RadioFragment);
        assertEquals("2", text(screen, R.id.tv_curr_page));
        assertEquals("q2", backend.last(QUESTION).params.get("questionId"));
    }

    @Test
    public void theNextQuestionAfterAFailedFirstOneIsTheSecond() throws Exception {
        // This answer is not passed through ok and carries an error code and message; the message
        // is expected to appear as a toast.
        backend.answer(QUESTION, "{\"resCode\":\"100002\",\"resMsg\":\"题目加载失败\"}");
        CommoneHomeworkActivity screen = Robolectric.buildActivity(CommoneHomeworkActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        waitFor(() -> "题目加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Re-answered before the click so q2 loads normally. The check shows that a failed first
        // question does not stop the index from moving on to the second.
        backend.answer(QUESTION, ok("{\"content\":\"<p>1+1=?</p>\",\"answer\":\"A\",\"jsonAnswer\":\"\"}"));
        screen.findViewById(R.id.btn_next_question).performClick();
        waitFor(() -> current(screen) instanceof RadioFragment);
        assertEquals("q2", backend.last(QUESTION).params.get("questionId"));
        assertEquals("2", text(screen, R.id.tv_curr_page));
    }

    /** A submitted homework's report opens with the platform id the paper came with: its video entry shows. */
    @Test
    public void theReportAfterASubmitShowsTheVideoEntry() throws Exception {
        String card = "/m/homework/3/getHomeworkAnswerCardInfo.se";
        // The submit answer returns homeworkAnswerID 901, and the report's card request must carry
        // that same id.
        backend.answer("/api/v2/homework/homework-class/answer", ok("{\"homeworkAnswerID\":901,\"uploadTimes\":2}"))
                .answer(card, ok("{\"homeworkAnswerID\":\"901\",\"relId\":\"77\",\"isCheck\":1,\"name\":\"第三周练习\","
                        + "\"imageUrls\":\"\",\"answerTime\":\"1765699200000\",\"homeworkQuestionList\":["
                        + "{\"questionId\":\"q1\",\"showTypeId\":\"9\",\"correctResult\":\"3\"},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"1\",\"correctResult\":\"1\"}]}"));
        CommoneHomeworkActivity screen = Robolectric.buildActivity(CommoneHomeworkActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        waitFor(() -> current(screen) instanceof JudgeFragment);
        // What the question pages hand back through their script interface when answered.
        screen.onAnswerChanged("q1", "[{\"id\":\"A\"}]");
        screen.onAnswerChanged("q2", "[{\"id\":\"B\"}]");
        // The submit button sits inside card_view, so it is looked up there.
        screen.findViewById(R.id.card_view).findViewById(R.id.but_submit).performClick();
        // Waits until the submit flow has started the next activity, which is then taken and
        // checked as the report screen.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("77", backend.last("/api/v2/homework/homework-class/answer").params.get("relId"));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommoneHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = Robolectric.buildActivity(CommoneHomeworkReportActivity.class, next).setup().get();
        ImageView mark = (ImageView) report.findViewById(R.id.iv_is_correct);
        // The correctness mark is drawn only once the card answer is in, so its drawable signals
        // that the report has loaded.
        waitFor(() -> mark.getDrawable() != null);
        assertEquals("901", backend.last(card).params.get("homeworkAnswerID"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.rel_look_video).getVisibility());
    }

    /** The question fragment on show (the others stay added, hidden). */
    private static Fragment current(CommoneHomeworkActivity screen) {
        // Returns the first visible fragment and skips null entries in the manager's list. It
        // returns null while none is on show, so callers use instanceof checks, which are false
        // for null.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
