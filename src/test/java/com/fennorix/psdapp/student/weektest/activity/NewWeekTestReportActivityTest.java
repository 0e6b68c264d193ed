/*
 * Opens the report screen with only the answer id a9 and checks what it builds from the card
 * answer, the follow-up paper request and, in the second test, the list of lost knowledge points.
 * The card answer carries relId 77, which the screen must pass on to the homework-class request
 * since the intent holds none. The second test adds an answer for the lost-points endpoint whose
 * single entry has no video data, then clicks its video link.
 */
package com.fennorix.psdapp.student.weektest.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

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
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A weekly exam's report (from the weekly exam's report button): the score, the right and wrong
 * counts of the card and the marking teacher's remark.
 */
@RunWith(RobolectricTestRunner.class)
public class NewWeekTestReportActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkAnswerCardInfo.se", ok("{\"homeworkAnswerID\":\"a9\",\"relId\":\"77\","
                        + "\"name\":\"第15周周测\",\"imageUrls\":\"\",\"answerTime\":\"1765699200000\",\"isCheck\":1,"
                        + "\"userWeekExamScore\":{\"score\":85,\"times\":600000,\"errorQuestionNum\":1,\"errorKidNum\":1},"
                        + "\"homeworkQuestionList\":[{\"questionId\":\"q1\",\"showTypeId\":\"9\",\"correctResult\":\"3\"},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"9\",\"correctResult\":\"1\"}]}"))
                .answer("/api/v2/homework/homework-class", ok("{\"homeworkClass\":{\"creator\":{\"trueName\":\"张\"}}}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>地球是圆的</p>\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theReportShowsTheScoreTheCountsAndTheRemark() throws Exception {
        Activity screen = Robolectric.buildActivity(NewWeekTestReportActivity.class,
                new Intent().putExtra("homeworkAnswerID", "a9")).setup().get();
        // The remark text is built from the creator's name in the homework-class answer, so this
        // wait also covers that second request.
        waitFor(() -> "85".equals(text(screen, R.id.tv_score)) && "张老师评语".equals(text(screen, R.id.tv_teacher_remark)));
        // The two questions have correctResult 3 and 1, and the test expects one right and one
        // wrong.
        assertEquals("1题", text(screen, R.id.tv_currect_sum));
        assertEquals("1题", text(screen, R.id.tv_error_sum));
        // relId 77 appears only in the card answer, so the screen must read it from there.
        assertEquals("77", backend.last("/api/v2/homework/homework-class").params.get("relId"));
    }

    @Test
    public void theVideoLinkOfALostPointWithoutVideoOpensNothing() throws Exception {
        // The only lost point carries a kid and a name but nothing about a video.
        backend.answer("/api/v1/homework/weekExam/getScoreDistriErrorKid.se",
                ok("{\"userWeekExamErrorKids\":[{\"kid\":5,\"kidName\":\"勾股定理\"}]}"));
        Activity screen = Robolectric.buildActivity(NewWeekTestReportActivity.class,
                new Intent().putExtra("homeworkAnswerID", "a9")).setup().get();
        ListView points = (ListView) screen.findViewById(R.id.lv_knowledge_point);
        waitFor(() -> points.getAdapter() != null && points.getAdapter().getCount() == 1);
        row(points, 0).findViewById(R.id.tv_to_video).performClick();

        // A null next started activity means the click opened no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
