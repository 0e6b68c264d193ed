/*
 * Covers one subject's weekly weak-point list. The start intent picks the subject by position and
 * the screen loads that subject's points. A point's practice button opens the practice screen, and
 * a subject picked from the grid reloads the list. The BackendStandIn returns the same points for
 * any subject, so a switch is seen only in the subjectId sent and in the title.
 */
package com.fennorix.psdapp.student.practice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A week's weak points of one subject (from the earlier reports): the chosen week and subject's
 * points, another subject picked from the grid, and a point opening its practice.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfPracticeActivityTest {

    private static final String WEAKS = "/m/getReportKidWeaks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn().answer(WEAKS, ok("{\"kidWeakIds\":[{\"kid\":\"k3\",\"kidName\":\"有理数\","
                + "\"weakQueNum\":4,\"weakQueIds\":\"1,2\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theWeeksPointsOfTheSubjectShowAndOpenTheirPractice() throws Exception {
        // subjectPosition 1 is the subject sent as 10011 and titled 数学.
        Intent start = new Intent().putExtra("dateDesc", "2026.12.07-2026.12.13").putExtra("subjectPosition", 1)
                .putExtra("position", 1).putExtra("displayMonth", 12).putExtra("displayYear", 2026);
        Activity screen = Robolectric.buildActivity(SelfPracticeActivity.class, start).setup().get();
        ListView points = (ListView) screen.findViewById(R.id.lv_practice);
        // The list becomes visible only once the reply has filled it.
        waitFor(() -> points.getVisibility() == View.VISIBLE && points.getAdapter().getCount() == 1);
        assertEquals("数学", text(screen, R.id.tv_com_title));
        assertEquals("10011", backend.last(WEAKS).params.get("subjectId"));
        // The point's weakQueNum of 4 appears in the row's count text.
        assertEquals("错4题", text(row(points, 0), R.id.tv_practicesubject_count));

        row(points, 0).findViewById(R.id.tv_practicesubject_topractice).performClick();
        Intent practice = shadowOf(screen).getNextStartedActivity();
        assertEquals(IndependentPracticeActivity.class.getName(), practice.getComponent().getClassName());
        // The point's kid from the reply becomes the practice screen's kid extra.
        assertEquals("k3", practice.getStringExtra("kid"));

        screen.findViewById(R.id.tv_com_title).performClick();
        GridView subjects = (GridView) screen.findViewById(R.id.gv_practice_subject);
        // Clicking the title opens the subject grid; position 2 in it is the subject sent as
        // 10012.
        subjects.performItemClick(row(subjects, 2), 2, 2);
        waitFor(() -> "10012".equals(backend.last(WEAKS).params.get("subjectId")));
        assertEquals("英语", text(screen, R.id.tv_com_title));
    }
}
