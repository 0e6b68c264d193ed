/*
 * Drives the electronic homework screen from opening to hand-in. The backend server answers the
 * question list, the question fragment and the hand-in path. openAtTheFirstQuestion finishes the
 * two local WebView pages by hand and waits until the question HTML is loaded into
 * wv_answer_content. The tests then pick options through the answer card's GridView, open the
 * scantron and submit. The first test checks the report intent and the answer list sent. The
 * second moves to a second question after a pause and checks that time on the first was counted.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.fennorix.psdapp.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoElectronicHomeworkActivityTest {

    private static final String SUBMIT = "/api/v2/homework/homework-class/answer";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Both storage permissions are granted for the whole test.
        HomeworkTestSupport.signIn();
        // Storage granted, as BaseActivity asks for it at every resume; its request screen would otherwise be started too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The fragment's jsonAnswer is a JSON string inside JSON, hence the doubled escaping; its
        // left list holds two options, "1" and "2". The hand-in replies with homeworkAnswerID 990,
        // which the report intent must carry.
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"name\":\"周练\",\"subjectId\":\"10011\",\"homeworkPlatformId\":\"p36\","
                        + "\"homeworkQuestionList\":[{\"questionId\":\"801\",\"showTypeId\":\"1\",\"mainQusId\":\"0\"}]}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>1+1=?</p>\",\"subjectId\":\"10011\","
                        + "\"jsonAnswer\":\"{\\\"left\\\":[{\\\"c\\\":\\\"1\\\",\\\"aw\\\":\\\"0\\\"},{\\\"c\\\":\\\"2\\\",\\\"aw\\\":\\\"1\\\"}],\\\"right\\\":[]}\"}"))
                .answer(SUBMIT, ok("{\"homeworkAnswerID\":990,\"uploadTimes\":2}")).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    /**
     * Returns the first direct child of the given type, looking one level deep only; the
     * AssertionError names the type, so a changed layout fails with a readable message.
     */
    private static <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the homework as the homework list does, with its relId, and waits for its first question. */
    private static DoElectronicHomeworkActivity openAtTheFirstQuestion() throws Exception {
        DoElectronicHomeworkActivity activity = HomeworkTestSupport.open(DoElectronicHomeworkActivity.class, new Intent().putExtra("relId", "36"));
        // The answer card waits for its two local pages before it loads the homework.
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.acv_answer_card);
        for (WebView page : new WebView[]{child(card, WebView.class), child((ViewGroup) activity.findViewById(R.id.rel_opt), WebView.class)}) {
            // Each page's own WebViewClient is told the asset page finished; the WebViews do not
            // load the page themselves here, and the card loads the homework only after both
            // calls.
            shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/");
        }
        final WebView content = (WebView) activity.findViewById(R.id.wv_answer_content);
        // ShadowWebView records each loadDataWithBaseURL call, so a non-null record means the
        // first question's HTML reached the content view.
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    @Test
    public void answersTheQuestionAndHandsTheHomeworkIn() throws Exception {
        DoElectronicHomeworkActivity activity = openAtTheFirstQuestion();
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.acv_answer_card);
        WebView content = (WebView) activity.findViewById(R.id.wv_answer_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("1+1=?"));
        // The relId extra reaches the question list request unchanged.
        assertEquals("36", backend.last("/m/homework/3/getHomeworkQuesList.se").params.get("relId"));

        GridView options = child(card, GridView.class);
        // Two options, one for each entry in the fragment's left list.
        assertEquals(2, options.getAdapter().getCount());
        options.getAdapter().getView(1, null, options).performClick(); // picks "2"

        activity.findViewById(R.id.tv_answer_card).performClick();
        View scantron = activity.findViewById(R.id.sv_scantron);
        // The answer-card button shows the scantron; waiting for VISIBLE keeps the submit tap from
        // landing on a hidden view.
        waitFor(() -> scantron.getVisibility() == View.VISIBLE);
        scantron.findViewById(R.id.but_submit).performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElectronicHomeworkReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("990", report.getStringExtra("homeworkAnswerID"));
        // homeworkPlatformId p36 comes from the question list reply, not from the intent.
        assertEquals("p36", report.getStringExtra("homeworkPlatformId"));
        BackendStandIn.Received sent = backend.last(SUBMIT);
        assertEquals("36", sent.params.get("relId"));
        // The second option, "2", is sent as id "1", its zero-based index; mediaId is empty for
        // this choice question.
        assertTrue(sent.params.get("answerList").contains("\"qId\":\"801\",\"mediaId\":\"\",\"userAnswer\":[{\"id\":\"1\"}]"));
    }

    @Test
    public void theTimeSpentOnAQuestionIsCountedWhenTheStudentMovesOn() throws Exception {
        // The later answer for the same path replaces the one from setUp, giving two questions
        // that share the one fragment reply.
        backend.answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"name\":\"周练\",\"homeworkQuestionList\":["
                + "{\"questionId\":\"801\",\"showTypeId\":\"1\",\"mainQusId\":\"0\"},{\"questionId\":\"802\",\"showTypeId\":\"1\",\"mainQusId\":\"0\"}]}"));
        DoElectronicHomeworkActivity activity = openAtTheFirstQuestion();
        ViewGroup card = (ViewGroup) activity.findViewById(R.id.acv_answer_card);
        final WebView content = (WebView) activity.findViewById(R.id.wv_answer_content);
        // The load record is kept by reference; a different object after moving on shows the
        // second question's HTML was loaded.
        final Object first = shadowOf(content).getLastLoadDataWithBaseURL();
        GridView options = child(card, GridView.class);
        options.getAdapter().getView(1, null, options).performClick();
        Thread.sleep(50); // the student thinks over question 1
        activity.findViewById(R.id.btn_next_question).performClick();
        waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != first);

        // Question 2 gets its own pick, index 0, so both questions are answered before hand-in.
        options.getAdapter().getView(0, null, options).performClick();
        activity.findViewById(R.id.tv_answer_card).performClick();
        View scantron = activity.findViewById(R.id.sv_scantron);
        waitFor(() -> scantron.getVisibility() == View.VISIBLE);
        scantron.findViewById(R.id.but_submit).performClick();
        waitFor(() -> backend.last(SUBMIT) != null);
        String answers = backend.last(SUBMIT).params.get("answerList");
        // answerList is a JSON array in question order, so element 0 is question 801.
        JsonObject q1 = new Gson().fromJson(answers, JsonArray.class).get(0).getAsJsonObject();
        assertEquals("801", q1.get("qId").getAsString());
        // The 50 ms sleep before moving on sets the floor: the time for question 801 is measured
        // in ms and must be at least 50.
        assertTrue(q1.get("time").getAsLong() >= 50);
    }
}
