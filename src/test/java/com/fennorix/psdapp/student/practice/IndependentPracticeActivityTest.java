/*
 * Exercises the practice screen opened with a "kid" extra. The screen asks for a random set for
 * that point, then fetches each question separately as the student pages through. The
 * BackendStandIn answers every question request with the same body, so paging is checked through
 * the questionId the screen sends. The other two tests replace the set answer before building the
 * screen, because the set request goes out during setup.
 */
package com.fennorix.psdapp.student.practice;

import android.app.Activity;
import android.content.Intent;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Practising a weak knowledge point (from the parent's weakness list): a random set for the point,
 * each question fetched when reached; a point practised through says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentPracticeActivityTest {

    /**
     * The set request carries the point's kid; the question request carries one questionId at a
     * time.
     */
    private static final String RANDOM = "/m/getOneRandom.se";
    private static final String QUESTION = "/m/getQuesFragment.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The set lists q1 and q2, so the counter reads /2. answerOption is a JSON array held
        // inside a string, which is why its quotes are escaped twice.
        backend = new BackendStandIn()
                .answer(RANDOM, ok("{\"id\":\"p5\",\"name\":\"有理数练习\",\"list\":[{\"questionId\":\"q1\",\"showTypeId\":\"1\"},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"1\"}]}"))
                .answer(QUESTION, ok("{\"questionId\":\"q1\",\"showTypeId\":\"1\",\"content\":\"<p>1+1=?</p>\","
                        + "\"answerOption\":\"[{\\\"id\\\":\\\"0\\\",\\\"content\\\":\\\"2\\\"},{\\\"id\\\":\\\"1\\\",\\\"content\\\":\\\"3\\\"}]\"}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theSetForThePointLoadsQuestionByQuestion() throws Exception {
        Activity screen = Robolectric.buildActivity(IndependentPracticeActivity.class,
                new Intent().putExtra("kid", "k3")).setup().get();
        // Both the set's total and the first question request must have arrived before the
        // first-page checks can hold.
        waitFor(() -> "/2".equals(text(screen, R.id.tv_total_practice)) && backend.last(QUESTION) != null);
        assertEquals("有理数练习", text(screen, R.id.tv_practice_name));
        assertEquals("1", text(screen, R.id.tv_current_practice));
        assertEquals("k3", backend.last(RANDOM).params.get("kid"));
        assertEquals("q1", backend.last(QUESTION).params.get("questionId"));
        // On the first of two questions there is no earlier one, so the previous button is
        // disabled.
        assertFalse(screen.findViewById(R.id.btn_previous_practice).isEnabled());

        screen.findViewById(R.id.btn_next_practice).performClick();
        // The next click sends q2, the set's second id; on that last question the next button is
        // disabled.
        waitFor(() -> "q2".equals(backend.last(QUESTION).params.get("questionId")));
        assertEquals("2", text(screen, R.id.tv_current_practice));
        assertFalse(screen.findViewById(R.id.btn_next_practice).isEnabled());
    }

    @Test
    public void aPointPractisedThroughSaysSo() throws Exception {
        // This answer is set before the screen is built, so the very first set request gets this
        // resCode.
        backend.answer(RANDOM, "{\"resCode\":\"100001\",\"resMsg\":\"done\"}");
        Activity screen = Robolectric.buildActivity(IndependentPracticeActivity.class,
                new Intent().putExtra("kid", "k3")).setup().get();
        // Waits for the fragment the screen adds when a point has been practised through. settle
        // then runs any pending work, so the assertion checks that the fragment is still there
        // afterwards.
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("") != null);
        settle();
        assertNotNull(screen.getFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void submittingWithoutALoadedPracticeDoesNothing() throws Exception {
        backend.answer(RANDOM, "{\"resCode\":\"100002\",\"resMsg\":\"busy\"}");
        Activity screen = Robolectric.buildActivity(IndependentPracticeActivity.class,
                new Intent().putExtra("kid", "k3")).setup().get();
        // The failed set load shows a toast and leaves the screen with no practice loaded.
        waitFor(() -> "题目加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // No set has arrived when the student opens the answer card and submits.
        screen.findViewById(R.id.tv_answer_card).performClick();
        screen.findViewById(R.id.but_submit).performClick();
        // With no set loaded, opening the answer card and submitting must not throw, and the
        // submit button stays enabled.
        assertTrue(screen.findViewById(R.id.but_submit).isEnabled());
    }
}
