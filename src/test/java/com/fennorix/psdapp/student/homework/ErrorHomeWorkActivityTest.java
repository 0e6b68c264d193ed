/*
 * Checks the wrong-question screen in its two modes against a backend server that answers a single
 * wrong question. With push type 0, weakIds is read as comma-separated question ids, and the
 * screen asks for each in turn: 901 first, then 902 after next. With push type 1, weakIds names
 * knowledge points, and the question ids come from the getWrongQuestionIdsByKid reply; the first
 * of those is asked for.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorHomeWorkActivityTest {

    private static final String QUESTION = "/m/getOneWrongQuestion.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // One reply serves every question id: its jsonAnswer is a JSON string holding two options,
        // and childList is empty.
        backend = new BackendStandIn().answer(QUESTION, ok("{\"content\":\"<p>3+4=?</p>\",\"showTypeId\":\"1\","
                + "\"jsonAnswer\":\"{\\\"left\\\":[{\\\"c\\\":\\\"7\\\",\\\"aw\\\":\\\"1\\\"},{\\\"c\\\":\\\"8\\\",\\\"aw\\\":\\\"0\\\"}],\\\"right\\\":[]}\","
                + "\"childList\":[]}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void walksThroughTheWeakQuestions() throws Exception {
        // The parents' weakness list opens the wrong questions of one knowledge point.
        Intent intent = new Intent().putExtra("weakIds", "901,902").putExtra("lastMondoy", 1L)
                .putExtra("lastSunday", 2L).putExtra("pushtype", "0");
        ErrorHomeWorkActivity activity = HomeworkTestSupport.open(ErrorHomeWorkActivity.class, intent);
        final WebView web = (WebView) activity.findViewById(R.id.wv_answer_content);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("3+4=?"));
        // The choices are rendered into the same HTML page, so the lettered markup is searched for
        // in the loaded data.
        assertTrue(page.contains("roundSelect'>A</div>")); // the choices follow as lettered rows
        assertEquals("901", backend.last(QUESTION).params.get("questionId"));

        activity.findViewById(R.id.btn_next_question).performClick();
        // The wait is on the request rather than the page, because the same reply for both ids
        // leaves the page unchanged.
        waitFor(() -> "902".equals(backend.last(QUESTION).params.get("questionId")));
    }

    @Test
    public void aWeeklyPushLoadsTheWeeksWrongQuestions() throws Exception {
        // Push type 1 names knowledge points; the week's wrong question ids come from the server.
        backend.answer("/m/getWrongQuestionIdsByKid.se", ok("{\"questionIds\":\"903,904\"}"));
        Intent intent = new Intent().putExtra("weakIds", "k7").putExtra("lastMondoy", 1L)
                .putExtra("lastSunday", 2L).putExtra("pushtype", "1");
        HomeworkTestSupport.open(ErrorHomeWorkActivity.class, intent);
        waitFor(() -> backend.last(QUESTION) != null);
        assertEquals("903", backend.last(QUESTION).params.get("questionId"));
        // startTime carries the value 1 from the lastMondoy extra, sent as text.
        assertEquals("1", backend.last("/m/getWrongQuestionIdsByKid.se").params.get("startTime"));
    }
}
