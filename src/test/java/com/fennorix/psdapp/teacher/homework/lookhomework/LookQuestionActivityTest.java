/*
 * Tests LookQuestionActivity, which fetches one question by its questionId extra and renders it as
 * HTML in a WebView. The first test checks that the loaded HTML holds the content, an options
 * table built from jsonAnswer, the answer line and the placeholder for a missing analysis. The
 * second test answers with a sub-question and checks that the split layout puts its drag handle
 * just above the middle.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookQuestionActivityTest {

    private static final String QUESTION = "/m/ques/getQuesFragment.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theQuestionIsShownWithItsOptionsAnswerAndAnalysis() throws Exception {
        signInTeacher();
        // jsonAnswer is JSON inside a JSON string, hence the double escaping; its "left" array
        // holds two options, and no analysis field is sent.
        backend = new BackendStandIn().answer(QUESTION, ok("{\"questionId\":\"q1\",\"showTypeId\":\"1\",\"content\":\"<p>1+1=?</p>\","
                + "\"jsonAnswer\":\"{\\\"left\\\":[{\\\"c\\\":\\\"2\\\",\\\"aw\\\":\\\"1\\\"},{\\\"c\\\":\\\"3\\\",\\\"aw\\\":\\\"0\\\"}]}\","
                + "\"answer\":\"A\"}")).begin();
        // As SubmitHomeWorkInfoActivity opens the question being corrected.
        LookQuestionActivity activity = Robolectric.buildActivity(LookQuestionActivity.class,
                new Intent().putExtra("questionId", "q1")).setup().get();
        final WebView page = (WebView) activity.findViewById(R.id.webView);
        // Robolectric records the last loadDataWithBaseURL call, which stays null until the
        // activity loads its page.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);

        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("1+1=?"));
        // The options are rendered as a table.
        assertTrue(html.contains("<table"));
        assertTrue(html.contains("正确答案:</p>A"));
        // With no analysis in the answer, the placeholder text is used.
        assertTrue(html.contains("暂无解析"));
        assertEquals("q1", backend.last(QUESTION).params.get("questionId"));
    }

    @Test
    public void aSubQuestionIsSplitInHalvesWithTheHandleBetween() throws Exception {
        signInTeacher();
        // mainQusId and bigQuestionContent make this a sub-question with a parent passage.
        backend = new BackendStandIn().answer(QUESTION, ok("{\"questionId\":\"q2\",\"mainQusId\":\"q0\","
                + "\"bigQuestionContent\":\"<p>阅读下文</p>\",\"content\":\"<p>第一小题</p>\"}")).begin();
        LookQuestionActivity activity = Robolectric.buildActivity(LookQuestionActivity.class,
                new Intent().putExtra("questionId", "q2")).setup().get();
        final View split = activity.findViewById(R.id.webview_have_little_topic);
        // Waits until the split view is shown and has been laid out.
        waitFor(() -> split.isShown() && split.getHeight() > 0);
        // One more idle so that layout work posted after the first measure has run.
        shadowOf(Looper.getMainLooper()).idle();

        View handle = activity.findViewById(R.id.img_tudong);
        // The handle's top is half the split's height minus its own height, for example 360 for a
        // split of 800 and a handle of 40.
        assertEquals(split.getHeight() / 2 - handle.getHeight(), handle.getTop());
    }
}
