/*
 * Builds the teacher home and checks its first tab, the sign-in dialog and the switch to the forum
 * tab. setUp signs in as a teacher and answers the sign-count request with isSignIn 0 and the
 * sign-in request with an empty success. The second test swaps the sign-in answer for a failure.
 * The dialog tests wait for the latest dialog to show, click its sign button and wait for the
 * toast that follows.
 */
package com.fennorix.psdapp.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.home.activity.TeacherHomeActivity;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.TeacherSpeakFragment;
import com.fennorix.psdapp.teacher.teaching.fragment.TeachingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.fail;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from a freshly built home activity with a plain intent.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeActivityTest {

    private static final String SIGN_TIMES = "/api/v1/incentive/points/signTimes.se";
    private static final String SIGN_IN = "/m/points/signIn.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn()
                .answer(SIGN_TIMES, ok("{\"isSignIn\":\"0\",\"beginDateTime\":\"2026-12-14 00:00:00\","
                        + "\"endDateTime\":\"2026-12-20 23:59:59\",\"totalSignDays\":2}"))
                .answer(SIGN_IN, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTeachingTabOpensFirstAndTheTeacherSignsInFromItsDialog() throws Exception {
        // LoginActivity.navigateToMain starts the home with a plain intent for a teacher.
        final TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, new Intent()).setup().get();
        // The teaching fragment is in the container right after setup, before any tab click.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_containId) instanceof TeachingFragment);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Kept so the same dialog is clicked even if another dialog becomes the latest.
        final Dialog pointsDialog = ShadowDialog.getLatestDialog();
        assertNoIdLabels(home.getWindow().getDecorView());
        pointsDialog.findViewById(R.id.iv_points_sign).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "签到成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(backend.last(SIGN_IN));
        // The sign-in request is expected to carry userId 2001.
        assertEquals("2001", backend.last(SIGN_IN).params.get("userId"));
    }

    @Test
    public void aFailedSignInCanBeTriedAgainFromTheDialog() throws Exception {
        // Replaces the sign-in answer with a failure before the home is built.
        backend.answer(SIGN_IN, fail("签到失败"));
        Robolectric.buildActivity(TeacherHomeActivity.class, new Intent()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog pointsDialog = ShadowDialog.getLatestDialog();
        pointsDialog.findViewById(R.id.iv_points_sign).performClick();
        waitFor(() -> "签到失败，请重新签到".equals(ShadowToast.getTextOfLatestToast()));
        // The sign button stays enabled after the failure, so the teacher can press it again.
        assertTrue(pointsDialog.findViewById(R.id.iv_points_sign).isEnabled());
    }

    @Test
    public void theForumTabShowsTheTeachersForumAndHidesTheTeachingTab() {
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.rb_teacher_speak).performClick();
        // Idling the main looper commits the tab's fragment transaction before the fragments are
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment speak = null;
        Fragment teaching = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherSpeakFragment) {
                speak = f;
            } else if (f instanceof TeachingFragment) {
                teaching = f;
            }
        }
        assertNotNull(speak);
        assertFalse(speak.isHidden());
        // The teaching fragment is hidden rather than removed, so it is still in the manager's
        // list.
        assertTrue(teaching.isHidden());
    }
}
