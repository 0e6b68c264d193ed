/*
 * Checks the question preview of a platform homework. Opening it fetches the question list by
 * homeworkPlatformId, then fetches the first question's content and shows the position and total.
 * Next fetches the following question; the back button is hidden on the first question and next is
 * hidden on the last.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ElectronicHomeworkPreviewActivityTest {

    private static final String QUESTIONS = "/m/getPaltformHwkQuesListV3.se";
    private static final String QUESTION = "/m/ques/getQuesFragment.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        backend = new BackendStandIn()
                .answer(QUESTIONS, ok("{\"homeworkQuestionList\":[{\"questionId\":\"q1\"},{\"questionId\":\"q2\"}]}"))
                .answer(QUESTION, ok("{\"content\":\"<p>1+1=?</p>\",\"mainQusId\":\"0\",\"showTypeId\":\"3\"}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPlatformHomeworkOpensOnItsFirstQuestion() throws Exception {
        // The fine homework detail opens it with the platform homework id and its name.
        Intent intent = new Intent().putExtra("homeworkPlatformId", "p9").putExtra("homeworkName", "计算练习");
        ElectronicHomeworkPreviewActivity activity = Robolectric.buildActivity(ElectronicHomeworkPreviewActivity.class, intent).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.tv_total_topic);
        // The total label fills from the list reply and the question request follows it; waiting
        // on both makes sure the first question was requested.
        waitFor(() -> total.getText().length() > 0 && backend.last(QUESTION) != null);

        // Two ids in the list give the total "/2", while the current number sits in its own view.
        assertEquals("/2", total.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_current_topic)).getText().toString());
        assertEquals("计算练习", ((TextView) activity.findViewById(R.id.tv_topic_name)).getText().toString());
        // the first question has no back button, only next
        assertEquals(View.GONE, activity.findViewById(R.id.btn_back_question).getVisibility());
        assertEquals("p9", backend.last(QUESTIONS).params.get("homeworkPlatformId"));
        assertEquals("q1", backend.last(QUESTION).params.get("questionId"));

        activity.findViewById(R.id.btn_next_question).performClick();
        waitFor(() -> "q2".equals(backend.last(QUESTION).params.get("questionId")));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_current_topic)).getText().toString());
        // On question 2 of 2 the next button hides, mirroring back hiding on question 1.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next_question).getVisibility());
    }
}
