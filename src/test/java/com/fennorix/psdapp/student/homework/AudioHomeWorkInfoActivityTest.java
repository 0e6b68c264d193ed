/*
 * Checks the info screen that the homework list opens for reading and spoken homework, against a
 * backend server. Each test sets the replies for the homework-class path and the answer-card path
 * before opening the screen. open() waits until page_state_view is gone, taken as the end of
 * loading. The tests then tap iv_submit and read the started intent: with no answer card the
 * reading homework goes to DoReadingActivity, and with a card holding homeworkAnswerID the spoken
 * homework goes to its report. The last test makes the first load fail, waits for the retry
 * button, swaps in a good reply and checks that the retry loads.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.doreading.DoReadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.homeworkClass;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioHomeWorkInfoActivityTest {

    private static final String INFO = "/api/v2/homework/homework-class";
    private static final String CARD = "/m/homework/3/getHomeworkAnswerCardInfoByRelId.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // No answers are set yet; answer can be called after begin, and each test registers its
        // own before opening the screen.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        // Screens are closed before the server stops, while it still answers.
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    private AudioHomeWorkInfoActivity open() throws Exception {
        // The homework list opens reading and spoken homework here with their relId.
        AudioHomeWorkInfoActivity activity = HomeworkTestSupport.open(AudioHomeWorkInfoActivity.class, new Intent().putExtra("relId", "32"));
        // GONE ends the wait only on a good load; in the failing case the state view stays shown
        // with its retry button.
        waitFor(() -> activity.findViewById(R.id.page_state_view).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void anUnreadReadingHomeworkStartsTheReading() throws Exception {
        // ok("null") gives the answer card an empty data body, the not-yet-answered case, so the
        // tap below leads to the reading screen.
        backend.answer(INFO, homeworkClass("春晓", 2241130, "")).answer(CARD, ok("null"));
        AudioHomeWorkInfoActivity activity = open();
        assertEquals("春晓", ((TextView) activity.findViewById(R.id.tv_homework_title)).getText().toString());
        // No question list is given, so the count of 3 comes from the reply built by
        // homeworkClass.
        assertEquals("共3题", ((TextView) activity.findViewById(R.id.tv_question_number)).getText().toString());

        activity.findViewById(R.id.iv_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoReadingActivity.class.getName(), next.getComponent().getClassName());
        // relId is passed through unchanged from the info screen's own intent.
        assertEquals("32", next.getStringExtra("relId"));
    }

    @Test
    public void aSpokenHomeworkWithAnAnswerOpensItsReport() throws Exception {
        // A card carrying homeworkAnswerID "77" makes the tap open the report with that id instead
        // of a screen for doing the homework.
        backend.answer(INFO, homeworkClass("口语一", 2241121, "")).answer(CARD, ok("{\"homeworkAnswerID\":\"77\"}"));
        AudioHomeWorkInfoActivity activity = open();

        activity.findViewById(R.id.iv_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpokenHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("homeworkAnswerID"));
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        backend.answer(INFO, HomeworkTestSupport.fail("500", "服务繁忙")).answer(CARD, ok("null"));
        // The screen is opened without open(), because that helper waits for a load to end and a
        // failed load never gets there.
        AudioHomeWorkInfoActivity activity = HomeworkTestSupport.open(AudioHomeWorkInfoActivity.class, new Intent().putExtra("relId", "32"));
        View retry = activity.findViewById(R.id.btn_state);
        waitFor(retry::isShown);

        // The good reply is registered before the tap, so the retried request gets it; the card
        // answer set earlier still holds.
        backend.answer(INFO, homeworkClass("春晓", 2241130, ""));
        retry.performClick();
        waitFor(() -> activity.findViewById(R.id.page_state_view).getVisibility() == View.GONE);
    }
}
