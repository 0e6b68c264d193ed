/*
 * Opens the report screen with a homeworkAnswerID extra and checks that it fetches the answer card
 * for that id. It also checks that the screen shows the paper's name and size and marks each
 * question from its correctResult. Both questions have showTypeId 9, and their bodies come from
 * the shared question path. Only the correction differs, 3 on the first and 1 on the second, so
 * the mark image alone tells which question is on show.
 */
package com.fennorix.psdapp.student.newhomework;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * A homework's report (from the homework info's report button): the answer card of the finished
 * homework, each question marked as the teacher's correction says.
 */
@RunWith(RobolectricTestRunner.class)
public class CommoneHomeworkReportActivityTest {

    private static final String CARD = "/m/homework/3/getHomeworkAnswerCardInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn()
                .answer(CARD, ok("{\"homeworkAnswerID\":\"a9\",\"relId\":\"77\",\"isCheck\":1,\"name\":\"第三周练习\",\"imageUrls\":\"\","
                        + "\"answerTime\":\"1765699200000\",\"homeworkQuestionList\":["
                        + "{\"questionId\":\"q1\",\"showTypeId\":\"9\",\"correctResult\":\"3\"},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"9\",\"correctResult\":\"1\"}]}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>地球是圆的</p>\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachQuestionShowsItsCorrection() throws Exception {
        Activity screen = Robolectric.buildActivity(CommoneHomeworkReportActivity.class,
                new Intent().putExtra("homeworkAnswerID", "a9")).setup().get();
        ImageView mark = (ImageView) screen.findViewById(R.id.iv_is_correct);
        // The mark image is set only after the card answer is read, so waiting for it means the
        // header fields are filled too.
        waitFor(() -> mark.getDrawable() != null);
        assertEquals("a9", backend.last(CARD).params.get("homeworkAnswerID"));
        assertEquals("第三周练习", text(screen, R.id.tv_homework_name));
        assertEquals("/2", text(screen, R.id.tv_sum));
        // correctResult 3 on q1 gives the correct mark.
        assertEquals(R.drawable.ic_analysis_correct, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // Moving to q2 swaps the mark image. The wait checks the resource id because the drawable
        // is already non-null from the first question.
        screen.findViewById(R.id.btn_next_question).performClick();
        waitFor(() -> mark.getDrawable() != null
                && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.ic_analysis_error);
        // The page counter follows the question on show, going from 1 to 2.
        assertEquals("2", text(screen, R.id.tv_curr_page));
    }
}
