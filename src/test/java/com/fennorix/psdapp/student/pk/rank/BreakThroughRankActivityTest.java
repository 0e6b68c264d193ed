package com.fennorix.psdapp.student.pk.rank;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.enums.RankType;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.pk.PkTestSupport.ok;
import static com.fennorix.psdapp.student.pk.PkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BreakThroughRankActivityTest {

    private static final String RANK = "/practice/user/getLevelRanks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        backend = new BackendStandIn().answer(RANK, ok("{\"userInfo\":{\"userId\":1001,\"trueName\":\"李雷\",\"rightSum\":12},"
                + "\"list\":[{\"userId\":1001,\"trueName\":\"李雷\",\"rightSum\":12}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheUsersPlaceAndReloadsForLastWeek() throws Exception {
        BreakThroughRankActivity activity = Robolectric.buildActivity(BreakThroughRankActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_break_through_rank)).getLoadMoreListView();
        // One row for the single entry in the reply's list; waiting for it means the first load
        // has been bound to the list.
        waitFor(() -> PkTestSupport.rows(list) == 1);

        View header = activity.findViewById(R.id.rl_rank);
        assertEquals("1", ((TextView) header.findViewById(R.id.tv_rank)).getText().toString());
        // The rightSum of 12 is shown with a suffix added after the number.
        assertEquals("12题", ((TextView) header.findViewById(R.id.tv_correct_number)).getText().toString());

        activity.findViewById(R.id.select_time).performClick();
        // The drop-down items use each RankType's rank code as their view id, so the item is found
        // by that code once the header click has opened them.
        activity.findViewById(RankType.RANK_TIME_LAST_WEEK.getRankCode()).performClick();
        waitFor(() -> "last-week".equals(backend.last(RANK).params.get("date")));
        assertEquals("class", backend.last(RANK).params.get("scope"));
    }
}
