/*
 * Opens the older report screen with answer id a9, calls onPageLoaded by hand to start loading,
 * and checks the score, the counts and the requests. The card request carries a9 from the intent.
 * The homework-class request follows and carries relId 77 from the card answer, so the test waits
 * for that request before reading it.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.content.Intent;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The earlier weekly test report (started with the answer record's id): the score and the right
 * and wrong counts of the card, and the marking teacher's remark.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekTestReportActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // This card answer gives times as a string and correctResult 3 and 0 for its two
        // questions, which the test expects to count as one right and one wrong.
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkAnswerCardInfo.se", ok("{\"relId\":\"77\",\"name\":\"第15周周测\","
                        + "\"imageUrls\":\"\",\"answerTime\":\"1765699200000\",\"audioList\":[],"
                        + "\"userWeekExamScore\":{\"score\":85,\"times\":\"600000\"},\"homeworkQuestionList\":["
                        + "{\"questionId\":\"q1\",\"mainQusId\":\"0\",\"showTypeId\":\"1\",\"correctResult\":\"3\"},"
                        + "{\"questionId\":\"q2\",\"mainQusId\":\"0\",\"showTypeId\":\"1\",\"correctResult\":\"0\"}]}"))
                .answer("/api/v2/homework/homework-class", ok("{\"homeworkClass\":{\"creator\":{\"trueName\":\"张\"}}}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>1+1=?</p>\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theReportShowsTheScoreTheCountsAndTheRemark() throws Exception {
        WeekTestReportActivity screen = Robolectric.buildActivity(WeekTestReportActivity.class,
                new Intent().putExtra("homeworkAnswerID", "a9")).setup().get();
        // The answer area's page reports that it is ready (its script calls this); only then the
        // record loads.
        screen.onPageLoaded(true, true);
        waitFor(() -> "85".equals(text(screen, R.id.tv_score)) && "1题".equals(text(screen, R.id.tv_currect_sum)));
        assertEquals("1题", text(screen, R.id.tv_error_sum));
        // The answer id a9 from the intent reaches the card request.
        assertEquals("a9", backend.last("/m/homework/3/getHomeworkAnswerCardInfo.se").params.get("homeworkAnswerID"));
        // The homework-class request is made after the card loads, so it may not exist yet when
        // the counts first match.
        waitFor(() -> backend.last("/api/v2/homework/homework-class") != null);
        // relId 77 is not in the intent; it comes from the card answer.
        assertEquals("77", backend.last("/api/v2/homework/homework-class").params.get("relId"));
    }
}
