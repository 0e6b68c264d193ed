/*
 * Walks a five-question paper whose showTypeIds 2, 10, 11, 12 and 3 are expected to open, in that
 * order, the multiple-select, fill-in, optional, attachment and picture fragments. Each step
 * clicks next and waits until the visible fragment is of the expected class. The second test
 * answers every question body with audio media. Once it reaches the attachment question, it runs
 * the page's finished callback by hand to check that the loaded page names the media file.
 */
package com.fennorix.psdapp.student.newhomework;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.newhomework.fragment.AttachmentFragment;
import com.fennorix.psdapp.student.newhomework.fragment.FillInTopicFragment;
import com.fennorix.psdapp.student.newhomework.fragment.MultSelecttopicFragment;
import com.fennorix.psdapp.student.newhomework.fragment.OptionalTopicFragment;
import com.fennorix.psdapp.student.newhomework.fragment.PictureTopicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other kinds of question open in their own fragments as the student steps through a paper:
 * multiple choice, fill-in, optional, attachment and photo answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentsTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // All five questions share one body answer, so the fragment chosen depends only on
        // showTypeId.
        backend = new BackendStandIn()
                .answer("/m/homework/3/getHomeworkQuesList.se", ok("{\"name\":\"综合练习\",\"homeworkQuestionList\":["
                        + "{\"questionId\":\"q1\",\"showTypeId\":\"2\"},{\"questionId\":\"q2\",\"showTypeId\":\"10\"},"
                        + "{\"questionId\":\"q3\",\"showTypeId\":\"11\"},{\"questionId\":\"q4\",\"showTypeId\":\"12\"},"
                        + "{\"questionId\":\"q5\",\"showTypeId\":\"3\"}]}"))
                .answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>题目</p>\",\"answer\":\"A\",\"subjectId\":\"10011\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachKindOfQuestionOpensInItsFragment() throws Exception {
        CommoneHomeworkActivity screen = Robolectric.buildActivity(CommoneHomeworkActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        // Listed in question order, so index i matches question q(i+1).
        Class<?>[] kinds = {MultSelecttopicFragment.class, FillInTopicFragment.class, OptionalTopicFragment.class,
                AttachmentFragment.class, PictureTopicFragment.class};
        for (int i = 0; i < kinds.length; i++) {
            // The first question is shown on setup, so the next click is skipped for it.
            if (i > 0) {
                screen.findViewById(R.id.btn_next_question).performClick();
            }
            // Copied to a local variable so the lambda captures an effectively final value.
            Class<?> kind = kinds[i];
            waitFor(() -> kind.isInstance(current(screen)));
        }
    }

    @Test
    public void anAttachmentQuestionShowsItsAudio() throws Exception {
        // Adds mediaType 1 and a mediaId to every question body; the check below looks for that id
        // in the attachment page.
        backend.answer("/m/ques/getQuesFragment.se", ok("{\"content\":\"<p>题目</p>\",\"answer\":\"A\",\"subjectId\":\"10011\","
                + "\"mediaType\":\"1\",\"mediaId\":\"a/9.mp3\"}"));
        CommoneHomeworkActivity screen = Robolectric.buildActivity(CommoneHomeworkActivity.class,
                new Intent().putExtra("relId", "77")).setup().get();
        Class<?>[] kinds = {MultSelecttopicFragment.class, FillInTopicFragment.class, OptionalTopicFragment.class,
                AttachmentFragment.class};
        for (int i = 0; i < kinds.length; i++) {
            if (i > 0) {
                screen.findViewById(R.id.btn_next_question).performClick();
            }
            Class<?> kind = kinds[i];
            waitFor(() -> kind.isInstance(current(screen)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page is set up after a second
        WebView page = (WebView) current(screen).getView().findViewById(R.id.wv_topic);
        // Robolectric's WebView does not load pages, so the fragment's client callback is called
        // directly; the fragment is then expected to load the URL checked below.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/");
        // Passes when the last loaded URL contains the mediaId from the body answer.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("a/9.mp3"));
    }

    /**
     * Returns the first visible fragment, or null while none is visible. The instanceof checks in
     * the waits are false for null, so they keep waiting.
     */
    private static Fragment current(CommoneHomeworkActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
