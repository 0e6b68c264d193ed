/*
 * Checks the wrong-question info screen, which shows a question with its answer and analysis and
 * enables its previous and next buttons according to the position among two weak ids. Every
 * request gets the same stubbed question, so the id that is sent is what marks each move.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorHomeWorkInfoActivityTest {

    private static final String QUESTION = "/m/getOneWrongQuestion.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // showTypeId 3 with answerContent, analytical and the student's answer option; the
        // analysis text is what the page is checked for.
        backend = new BackendStandIn().answer(QUESTION, ok("{\"content\":\"<p>5x=20</p>\",\"showTypeId\":\"3\",\"answerContent\":\"4\","
                + "\"analytical\":\"两边除以5\",\"userAnswerOption\":\"5\",\"childList\":[]}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void showsAWrongQuestionWithItsAnalysis() throws Exception {
        // Self practice opens the wrong questions of one knowledge point.
        Intent intent = new Intent().putExtra("weakIds", "905,906").putExtra("lastMondoy", 1L)
                .putExtra("lastSunday", 2L).putExtra("pushtype", "0");
        ErrorHomeWorkInfoActivity activity = HomeworkTestSupport.open(ErrorHomeWorkInfoActivity.class, intent);
        final WebView web = (WebView) activity.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("5x=20"));
        assertTrue(page.contains("两边除以5"));
        // The first of two ids has nothing before it, so previous is disabled and next is enabled.
        assertFalse(activity.findViewById(R.id.btn_previous_homework).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_next_homework).isEnabled());

        activity.findViewById(R.id.btn_next_homework).performClick();
        waitFor(() -> "906".equals(backend.last(QUESTION).params.get("questionId")));
        // After the move to the second and last id, next is disabled as well.
        assertFalse(activity.findViewById(R.id.btn_next_homework).isEnabled());
    }
}
