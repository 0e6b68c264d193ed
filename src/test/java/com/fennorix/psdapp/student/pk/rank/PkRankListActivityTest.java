/*
 * Checks the PK ranking screen opened from a plain intent. It first asks for this week's class
 * rank, shows the user's own place in the header and lists each player's name and wins. The reply
 * puts another player above user 1001, so the header place is 2. Choosing the country range sends
 * a new request, and the rows then show the school name they keep invisible for the class scope.
 */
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
public class PkRankListActivityTest {

    private static final String RANK = "/pk/getPKRank.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        PkTestSupport.signIn();
        backend = new BackendStandIn().answer(RANK, ok("{\"userInfo\":{\"userId\":1001,\"trueName\":\"李雷\",\"wonSum\":3,\"lostSum\":1},"
                + "\"list\":[{\"userId\":2002,\"trueName\":\"韩梅梅\",\"wonSum\":9,\"lostSum\":0,\"schoolName\":\"二中\"},"
                + "{\"userId\":1001,\"trueName\":\"李雷\",\"wonSum\":3,\"lostSum\":1,\"schoolName\":\"实验中学\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheClassRankOfThisWeekWithTheUsersOwnPlaceAndSwitchesToTheCountry() throws Exception {
        // The arena home opens the rank with a plain intent.
        PkRankListActivity activity = Robolectric.buildActivity(PkRankListActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_break_through_rank)).getLoadMoreListView();
        waitFor(() -> PkTestSupport.rows(list) == 2);

        assertEquals("this-week", backend.last(RANK).params.get("date"));
        assertEquals("class", backend.last(RANK).params.get("scope"));
        // User 1001 is the second entry of the reply's list, which gives place 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.rl_rank).findViewById(R.id.tv_rank)).getText().toString());
        // The row is inflated straight from the adapter, so its fields can be read without laying
        // out the list.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("韩梅梅", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9", ((TextView) first.findViewById(R.id.tv_victory)).getText().toString());
        // Both entries carry a school name, yet the class scope keeps that field invisible.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_school_name).getVisibility());

        // The range drop-down: its header opens the items, an item reloads the rank.
        activity.findViewById(R.id.select_range).performClick();
        activity.findViewById(RankType.RANK_COUNTRY.getRankCode()).performClick();
        waitFor(() -> "country".equals(backend.last(RANK).params.get("scope")));
        // The adapter may still hold the class rows when the country request goes out, so the
        // school name check waits for the reload.
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.tv_school_name).getVisibility() == View.VISIBLE);
    }
}
