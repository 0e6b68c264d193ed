/*
 * Opens the weekly exam screen with relId 77 against two answers: the paper details from the
 * homework-class endpoint and the answer card from the card endpoint. The first test uses a marked
 * card (isCheck 1 with a score) and expects the score area and the report button. The second swaps
 * in an empty score and expects the start button. Both tests read the started intent from the
 * screen's shadow.
 */
package com.fennorix.psdapp.student.weeklyexam.weeklyexamreport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.weektest.activity.NewWeekTestAnswerActivity;
import com.fennorix.psdapp.student.weektest.activity.NewWeekTestReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A weekly exam (from the exercise book's weekly list): the paper's header, then either the start
 * button while unanswered or the marked score with the way to the report.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyExamReportActivityTest {

    private static final String CARD = "/m/homework/3/getHomeworkAnswerCardInfoByRelId.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The paper answer gives 20 questions and a full score of 100; the card answer gives the
        // answer record id a9 and errorQuestionNum 3.
        backend = new BackendStandIn()
                .answer("/api/v2/homework/homework-class", ok("{\"homeworkClass\":{\"createTime\":\"2026-12-14 08:30:00\","
                        + "\"homeworkTeacher\":{\"subjectId\":10011,\"times\":1800000,\"score\":100,\"questionNum\":20,"
                        + "\"chapters\":[{\"name\":\"第一章\"},{\"name\":\"第二章\"}]},\"creator\":{\"trueName\":\"张\"}}}"))
                .answer(CARD, ok("{\"homeworkAnswerID\":\"a9\",\"isCheck\":1,\"userWeekExamScore\":{\"score\":85,"
                        + "\"times\":600000,\"errorQuestionNum\":3,\"errorKidNum\":2}}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aMarkedExamShowsItsScoreAndOpensTheReport() throws Exception {
        Activity screen = Robolectric.buildActivity(WeeklyExamReportActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        // Waiting on both the error count and a non-empty title makes sure both answers have been
        // applied before the assertions.
        waitFor(() -> "3".equals(text(screen, R.id.tv_error_count)) && text(screen, R.id.tv_homework_name).length() > 0);
        // No name field is in either answer, so this title is produced by the screen from the
        // paper data.
        assertEquals("学科能力测试卷 (数学)", text(screen, R.id.tv_homework_name));
        // questionNum 20 and the integer score 100 appear as 20 questions and 100.0 points, so the
        // score is shown with one decimal.
        assertEquals("20题(100.0分)", text(screen, R.id.tv_topic_num));
        assertEquals("3", text(screen, R.id.tv_error_count));
        // The relId from the intent is passed on to the card request.
        assertEquals("77", backend.last(CARD).params.get("relId"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_weekly_score).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_start_answer).getVisibility());

        screen.findViewById(R.id.iv_check_report).performClick();
        // Runs pending work so the report start is recorded before it is read.
        settle();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewWeekTestReportActivity.class.getName(), report.getComponent().getClassName());
        // The report receives the card's homeworkAnswerID a9, not the relId.
        assertEquals("a9", report.getStringExtra("homeworkAnswerID"));
    }

    @Test
    public void anUnansweredExamOffersTheStart() throws Exception {
        // Setting the card answer again before the screen is built replaces the marked card for
        // this test only, since setUp builds a fresh backend each time.
        backend.answer(CARD, ok("{\"userWeekExamScore\":{}}"));
        Activity screen = Robolectric.buildActivity(WeeklyExamReportActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        // Waits until the creator line shows and the page_state view is gone, meaning loading has
        // finished.
        waitFor(() -> "出卷人: 张老师".equals(text(screen, R.id.tv_create_name))
                && screen.findViewById(R.id.page_state).getVisibility() == View.GONE);
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_start_answer).getVisibility());
        screen.findViewById(R.id.iv_start_answer).performClick();
        settle(); // ButterKnife takes clicks again only once the looper has run
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewWeekTestAnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The answer screen gets the same relId 77 the exam screen was started with.
        assertEquals("77", answer.getStringExtra("relId"));
    }
}
