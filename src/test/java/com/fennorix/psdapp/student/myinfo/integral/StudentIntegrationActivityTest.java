package com.fennorix.psdapp.student.myinfo.integral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

/**
 * "My points" (from the my-info tab): this week's class ranking first, then the national ranking
 * once picked from the scope list, with the school shown only there.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentIntegrationActivityTest {

    /**
     * Ranking endpoint; rankType and date decide which ranking is requested.
     */
    private static final String RANKS = "/incentive/userAccount/getUserIncentiveRanks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The statistics reply feeds the level text, and the ranks reply gives one entry that
        // carries a schoolName.
        backend = new BackendStandIn()
                .answer("/incentive/userAccount/getUserAccountStatistics.se", ok("{\"totalPoints\":\"120\","
                        + "\"incentiveGrade\":{\"gradeName\":\"学霸\",\"endPoints\":200}}"))
                .answer(RANKS, ok("{\"list\":[{\"userId\":2001,\"name\":\"王涛\",\"level\":\"学霸\","
                        + "\"schoolName\":\"实验中学\",\"value\":300}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theClassWeekRankingComesFirstAndTheScopeListSwitchesToNational() throws Exception {
        Activity screen = Robolectric.buildActivity(StudentIntegrationActivity.class, new Intent()).setup().get();
        ListView ranks = (ListView) screen.findViewById(R.id.lv_integral);
        // Statistics and ranks are separate requests, so both the level text and the ranking row
        // are awaited.
        waitFor(() -> ranks.getAdapter().getCount() == 1 && "学霸".equals(text(screen, R.id.tv_integral_level)));
        // The default request is rankType "3" with date "this-week".
        assertEquals("3", backend.last(RANKS).params.get("rankType"));
        assertEquals("this-week", backend.last(RANKS).params.get("date"));
        assertEquals("300", text(row(ranks, 0), R.id.tv_rank_integral));
        // The school is hidden in the default ranking even though the entry has one.
        assertEquals(View.GONE, row(ranks, 0).findViewById(R.id.tvc_rank_school).getVisibility());

        // Tapping the scope selector opens the overlay that holds the scope list.
        screen.findViewById(R.id.ll_check_type).performClick();
        ListView scopes = (ListView) screen.findViewById(R.id.lv_articletype);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.framelayout).getVisibility());
        // Picking position 0 of the scope list selects the national ranking.
        scopes.performItemClick(row(scopes, 0), 0, 0);
        // Waits for the new request with rankType "1" and for the row to rebind with the school
        // shown.
        waitFor(() -> "1".equals(backend.last(RANKS).params.get("rankType"))
                && row(ranks, 0).findViewById(R.id.tvc_rank_school).getVisibility() == View.VISIBLE);
        assertEquals("全国排行", text(screen, R.id.tv_check_subject));
        assertEquals("实验中学", text(row(ranks, 0), R.id.tvc_rank_school));
        // Picking a scope also hides the overlay again.
        assertEquals(View.GONE, screen.findViewById(R.id.framelayout).getVisibility());
    }
}
