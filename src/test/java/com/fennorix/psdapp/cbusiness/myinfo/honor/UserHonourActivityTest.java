/*
 * Robolectric checks of UserHonourActivity, whose grid holds two rows: the medal row and the
 * homework-level row. setUp answers both medal requests with the finished-homework rule. One test
 * replaces the honours answer with another rule code and expects that medal's name to appear. The
 * other checks the request's userId and that clicking the level row starts GradeActivity with
 * gradeType homework. medalNames waits until the grid has two rows and collects their captions.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.cbusiness.myinfo.honor.grade.GradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My honours: the homework medal and the homework level share one grid, and the level row opens the grades. */
@RunWith(RobolectricTestRunner.class)
public class UserHonourActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Both endpoints share the rule code pos-finish-work, which yields the names 作业勋章 and 作业等级
        // checked below.
        backend = new BackendStandIn()
                .answer("/m/medal/user-honors.se", ok("{\"list\":[{\"ruleCode\":\"pos-finish-work\"}]}"))
                .answer("/m/medal/user-grades.se", ok("{\"list\":[{\"ruleCode\":\"pos-finish-work\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A medal kind without a picture of its own (the answering medal) is shown by name. */
    @Test
    public void aMedalWithoutItsOwnPictureIsShown() throws Exception {
        // Answering again on the running backend overrides the setUp answer for this test only,
        // before the activity makes its request.
        backend.answer("/m/medal/user-honors.se", ok("{\"list\":[{\"ruleCode\":\"pos-accept\"}]}"));
        Activity screen = Robolectric.buildActivity(UserHonourActivity.class).setup().get();
        // Sets are compared, so the grid's row order does not matter.
        assertEquals(new HashSet<>(java.util.Arrays.asList("答疑勋章", "作业等级")), medalNames(screen));
    }

    @Test
    public void medalAndLevelAreNamedByTheirKindAndTheLevelRowOpensTheGrades() throws Exception {
        Activity screen = Robolectric.buildActivity(UserHonourActivity.class).setup().get();
        assertEquals(new HashSet<>(java.util.Arrays.asList("作业勋章", "作业等级")), medalNames(screen));
        // userId comes from the signed-in user set by signIn (1001).
        assertEquals("1001", backend.last("/m/medal/user-honors.se").params.get("userId"));

        screen.findViewById(R.id.rl_my_homeworklevel).performClick();
        // The started intent is read from the application's shadow rather than the screen's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("homework", next.getStringExtra("gradeType"));
    }

    /** The names of the two rows the honour grid shows, once both are there. */
    private static Set<String> medalNames(Activity screen) throws Exception {
        GridView grid = (GridView) screen.findViewById(R.id.gv_user_honour);
        // Waiting for exactly two rows covers both answers having arrived, since each fills one
        // row.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        Set<String> names = new HashSet<>();
        // Rows are built with row(), so they are read without the grid being laid out.
        for (int i = 0; i < 2; i++) {
            names.add(text(row(grid, i), R.id.tv_single_medal_info));
        }
        return names;
    }
}
