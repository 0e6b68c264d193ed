/*
 * Covers the electronic homework report opened by an answer id. The answer-card reply supplies the
 * questions and the relId, and that relId then drives the homework-class request that fills the
 * title and the teacher remark. The second test swaps the card reply for a failure and checks that
 * the retry button asks for the card again.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.fail;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.homeworkClass;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElectronicHomeworkReportActivityTest {

    private static final String CARD = "/m/homework/3/getHomeworkAnswerCardInfo.se";
    private BackendStandIn backend;

    /**
     * Builds one top-level question (mainQusId 0) whose correctResult and the cor of its single
     * user answer are the same value, so each call gives one question in one result state.
     */
    private static String question(int id, String result) {
        return "{\"questionId\":\"" + id + "\",\"mainQusId\":\"0\",\"showTypeId\":\"1\",\"correctResult\":\"" + result + "\","
                + "\"userAnswer\":[{\"id\":\"1\",\"ret\":\"1\",\"cor\":\"" + result + "\"}]}";
    }

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(CARD, ok("{\"relId\":\"36\",\"name\":\"周练\",\"homeworkPlatformId\":\"0\",\"answerTime\":\"1709629200000\","
                        + "\"audioList\":[],\"imageUrls\":\"\",\"userWeekExamScore\":{\"score\":\"8\",\"times\":\"1\"},"
                        + "\"homeworkQuestionList\":[" + question(801, "3") + "," + question(802, "1") + "," + question(803, "0") + "]}"))
                .answer("/api/v2/homework/homework-class", homeworkClass("周练", 2241000, "")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void reportsTheCorrectedHomework() throws Exception {
        // A homework message opens the report of a handed-in homework by its answer id.
        ElectronicHomeworkReportActivity activity = openReport();
        final TextView remark = (TextView) activity.findViewById(R.id.tv_teacher_remark);
        // The remark comes from the second request, so waiting on it also covers the card reply.
        // The name in it can only come from the creator's trueName in homeworkClass.
        waitFor(() -> "王老师评语".equals(remark.getText().toString()));
        assertEquals("990", backend.last(CARD).params.get("homeworkAnswerID"));
        // The homework-class request uses relId 36 taken from the card reply, not the 31 inside
        // the homework-class reply.
        assertEquals("36", backend.last("/api/v2/homework/homework-class").params.get("relId"));
        assertEquals("王老师评语", remark.getText().toString());
        assertEquals("周练", ((TextView) activity.findViewById(R.id.tv_homework_title)).getText().toString());
        // Results 3, 1 and 0 for questions 801 to 803 give one right, one wrong and one not yet
        // checked.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_answer_correct_number)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_answer_error_number)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_answer_not_check_number)).getText().toString());
    }

    @Test
    public void aFailedAnswerCardShowsTheRetryPage() throws Exception {
        // Answering the path again after begin changes what the next card request receives.
        backend.answer(CARD, fail("100001", "无数据"));
        final View stateView = openReport().findViewById(R.id.empty_view);
        // The state button is looked up on every pass because it may not exist until the failure
        // has been handled.
        waitFor(() -> stateView.findViewById(R.id.btn_state) != null && stateView.findViewById(R.id.btn_state).isShown());
        // Exactly one request so far, so the failure did not set off a retry by itself.
        assertEquals(1, cardRequests());

        stateView.findViewById(R.id.btn_state).performClick();
        // The retry click must produce a second card request.
        waitFor(() -> cardRequests() == 2);
    }

    /** A homework message opens the report of a handed-in homework by its answer id. */
    private static ElectronicHomeworkReportActivity openReport() {
        ElectronicHomeworkReportActivity activity = HomeworkTestSupport.open(ElectronicHomeworkReportActivity.class, new Intent().putExtra("homeworkAnswerID", "990"));
        // The answer card waits for its local page before it loads the answers.
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.acv_answer_card);
        // Robolectric's WebView loads nothing and never calls its client, so each page inside the
        // answer card is told by hand that it finished.
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof WebView) {
                WebView page = (WebView) card.getChildAt(i);
                shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/");
            }
        }
        return activity;
    }

    private long cardRequests() {
        // Counts every request received on the card path, whatever its reply was.
        return backend.received().stream().filter(r -> r.path.equals(CARD)).count();
    }
}
