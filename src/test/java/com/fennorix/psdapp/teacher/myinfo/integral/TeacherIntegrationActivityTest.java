/*
 * Checks the teacher points screen. A BackendStandIn answers the ranking request with one entry
 * and the account statistics request with a grade, and the screen opens on the country ranking
 * with the class tab hidden. A second test loads the school tab, returns to the country tab and
 * counts ranking requests to show that a tab already loaded is shown again without a new request.
 * ranksAsked filters the recorded requests by path because the statistics call is recorded too.
 */
package com.fennorix.psdapp.teacher.myinfo.integral;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * "My points" opened from the teacher's "mine" tab: the country ranking and the teacher's grade.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherIntegrationActivityTest {

    private static final String RANKS = "/incentive/userAccount/getUserIncentiveRanks.se";
    private static final String MY_INFO = "/incentive/userAccount/getUserAccountStatistics.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn()
                .answer(RANKS, ok("{\"list\":[{\"userId\":2002,\"name\":\"王老师\",\"value\":880}]}"))
                .answer(MY_INFO, ok("{\"totalPoints\":\"120\",\"incentiveGrade\":{\"gradeName\":\"讲师\",\"endPoints\":500}}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCountryRankingAndTheTeachersGradeAreShownWithoutAClassTab() throws Exception {
        // MineFragment starts it with a plain intent.
        final TeacherIntegrationActivity screen = Robolectric.buildActivity(TeacherIntegrationActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_integral);
        // The ranking and the statistics load independently, so the wait covers the ranking row
        // and the grade label together.
        waitFor(() -> list.getAdapter().getCount() == 1 && "讲师".equals(text(screen, R.id.tv_integral_level)));

        assertEquals("王老师", text(row(list, 0), R.id.tv_rank_name));
        assertEquals("880", text(row(list, 0), R.id.tv_rank_integral));
        // The country tab sends rankType 1; the school tab sends 2, which the second test waits
        // for.
        assertEquals("1", backend.last(RANKS).params.get("rankType"));
        assertEquals("2001", backend.last(RANKS).params.get("userId"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_integral_class).getVisibility());
    }

    @Test
    public void aTabAlreadyLoadedIsShownAgainWithoutAskingTheServer() throws Exception {
        TeacherIntegrationActivity screen = Robolectric.buildActivity(TeacherIntegrationActivity.class, new Intent()).setup().get();
        // The country tab counts as loaded once its answer is shown.
        waitFor(() -> ((ListView) screen.findViewById(R.id.lv_integral)).getAdapter().getCount() == 1);
        screen.findViewById(R.id.tv_integral_school).performClick();
        // Waiting on the last ranking request's rankType confirms that the school tab's request
        // went out before the baseline is taken.
        waitFor(() -> "2".equals(backend.last(RANKS).params.get("rankType")));
        // settle lets the school answer finish, so no late request lands after the count.
        settle();
        int asked = ranksAsked();

        screen.findViewById(R.id.tv_integral_country).performClick();
        settle();
        // The count is unchanged, yet the list is visible again.
        assertEquals(asked, ranksAsked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_integral).getVisibility());
    }

    private int ranksAsked() {
        int n = 0;
        for (BackendStandIn.Received r : backend.received()) {
            // Only ranking requests count; MY_INFO requests land in the same record.
            n += r.path.equals(RANKS) ? 1 : 0;
        }
        return n;
    }
}
