/*
 * Tests the task-choice dialog that the daily punch screen shows under the tag
 * "PunchCardBeforeTask". setUp answers the target, today's-record and precondition requests with a
 * state where the user has not signed in today, has no record and meets a precondition of status
 * 0. open() taps the punch button and waits for the dialog's view. The test checks that choosing
 * the arena starts the arena and closes only the dialog, and that choosing homework then finishes
 * the punch screen.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.DailyPunchActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task choice the punch card offers while no task of the day is done yet. */
@RunWith(RobolectricTestRunner.class)
public class PunchCardBeforeTaskDialogFragmentTest {

    private static final String TAG = "PunchCardBeforeTask";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // isSign 0 and an empty list for today is the state in which the punch button offers the
        // task choice instead of a punch.
        backend = new BackendStandIn()
                .answer("/api/v1/target/getUserTarget.se", ok("{\"userTarget\":{\"userId\":1001,\"isSign\":0,\"days\":0,\"targetDays\":7}}"))
                .answer("/api/v1/target/getTodayRecord.se", ok("{\"list\":[]}"))
                .answer("/api/v1/target/userCompleteRecord/precondition.se", ok("{\"list\":[{\"status\":0}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theArenaTaskOpensTheArenaAndTheHomeworkTaskLeavesThePunchScreen() throws Exception {
        DailyPunchActivity activity = Robolectric.buildActivity(DailyPunchActivity.class, new Intent()).setup().get();
        View dialog = open(activity);
        dialog.findViewById(R.id.iv_go_pk).performClick();
        assertEquals(PkArenaHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The dialog is dismissed after the arena starts, while the punch screen stays open
        // underneath.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(TAG) == null);
        assertFalse(activity.isFinishing());

        // The dialog must be opened again because the first choice dismissed it.
        open(activity).findViewById(R.id.iv_go_homework).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps the punch button and waits until the dialog exists and has a view, because its view
     * appears only after the fragment transaction runs.
     */
    private static View open(DailyPunchActivity activity) throws Exception {
        activity.findViewById(R.id.iv_punch_or_check).performClick();
        waitFor(() -> {
            Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(TAG);
            return dialog != null && dialog.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(TAG).getView();
    }
}
