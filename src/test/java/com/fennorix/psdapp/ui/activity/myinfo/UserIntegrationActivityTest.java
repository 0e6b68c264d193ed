/*
 * Tests the level-and-ranking screen against a BackendStandIn holding one two-user ranking and one
 * account summary. The test waits until both answers have shown up on screen. It then checks that
 * the first ranking request asks for rankType "1" and that the school tab sends a new request with
 * rankType "2".
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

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

@RunWith(RobolectricTestRunner.class)
public class UserIntegrationActivityTest {

    private static final String RANKS = "/incentive/userAccount/getUserIncentiveRanks.se";
    private static final String MY_INFO = "/incentive/userAccount/getUserAccountStatistics.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(RANKS, ok("{\"list\":[{\"userID\":2001,\"name\":\"王芳\",\"level\":\"Lv5\"},"
                        + "{\"userID\":2002,\"name\":\"张伟\",\"level\":\"Lv4\"}]}"))
                .answer(MY_INFO, ok("{\"totalPoints\":320,\"incentiveGrade\":{\"gradeName\":\"学霸\",\"endPoints\":500}}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheCountryRankingAndTheLevelAndTheSchoolTabAsksForTheSchool() throws Exception {
        final UserIntegrationActivity activity =
                Robolectric.buildActivity(UserIntegrationActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_integral);
        // Both conditions are needed because the list and the level label are filled from two
        // separate answers, RANKS and MY_INFO.
        waitFor(() -> list.getAdapter().getCount() == 2 && "学霸".equals(text(activity, R.id.tv_integral_level)));

        assertEquals("1", backend.last(RANKS).params.get("rankType"));
        assertEquals("张伟", text(row(list, 1), R.id.tv_rank_name));

        activity.findViewById(R.id.tv_integral_school).performClick();
        waitFor(() -> "2".equals(backend.last(RANKS).params.get("rankType")));
    }
}
