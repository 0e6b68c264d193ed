package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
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
public class ReadingPreviewActivityTest {

    private static final String QUESTIONS = "/m/getHwkQuesListByhwkIdV3.se";
    private static final String QUESTION = "/m/ques/getQuesFragment.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anArrangedReadingHomeworksPassageIsShown() throws Exception {
        signInTeacher();
        // The list holds q5 and q6 but only q5's fragment is answered. The last assertion shows
        // that the preview asks for the first id in the list.
        backend = new BackendStandIn().answer(QUESTIONS, ok("{\"homeworkQuestionList\":[{\"questionId\":\"q5\"},{\"questionId\":\"q6\"}]}"))
                .answer(QUESTION, ok("{\"questionId\":\"q5\",\"content\":\"<p>春眠不觉晓</p>\",\"mediaId\":\"m5\"}")).begin();
        // As OrdinaryHomeworkDetailActivity opens an arranged reading homework's preview.
        ReadingPreviewActivity activity = Robolectric.buildActivity(ReadingPreviewActivity.class,
                new Intent().putExtra("homeworkId", "55").putExtra("type", 2)).setup().get();
        final WebView page = (WebView) activity.findViewById(R.id.wv_reading);
        // The second request starts only after the first answers, so the test polls until the
        // WebView has received HTML.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);

        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("春眠不觉晓"));
        // The homeworkId extra is sent as-is to the list endpoint.
        assertEquals("55", backend.last(QUESTIONS).params.get("homeworkId"));
        assertEquals("q5", backend.last(QUESTION).params.get("questionId"));
    }
}
