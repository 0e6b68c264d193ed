/*
 * Checks PerformanceRankingActivity's class ranking against a BackendStandIn serving one rank
 * path. setUp saves a ClassInfo for user 1001 in class C7 before any activity is built. The reply
 * ranks that user second, as 李雷. The first test reads the list rows and the block naming the
 * user's own rank and neighbours. The second test swaps the reply after the first load and calls
 * onRefresh, showing that the neighbour block is rebuilt from the new answer.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PerformanceRankingActivityTest {

    private static final String RANK = "/api/v1/award/getUserClassRank.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Saved before the activity is built, so the stored class exists when the screen loads.
        // The user id 1001 is the entry the reply ranks second.
        ClassInfo myClass = new ClassInfo();
        myClass.setClassID("C7");
        myClass.setUserId("1001");
        myClass.save();
        // awardList fills the list rows with award sums. rankList holds only names and ranks, and
        // the own-rank and neighbour views follow it: the second test changes only rankList's
        // neighbours and the next name follows.
        backend = new BackendStandIn().answer(RANK, ok("{\"awardList\":["
                + "{\"userId\":1002,\"trueName\":\"韩梅梅\",\"rank\":1,\"awardSum\":9},"
                + "{\"userId\":1001,\"trueName\":\"李雷\",\"rank\":2,\"awardSum\":7}],"
                + "\"rankList\":[{\"userId\":1002,\"trueName\":\"韩梅梅\",\"rank\":1},{\"userId\":1001,\"trueName\":\"李雷\",\"rank\":2}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theClassRankingShowsTheStudentBetweenTheNeighbours() throws Exception {
        // The my-performance screen opens it with a plain intent.
        final PerformanceRankingActivity activity =
                Robolectric.buildActivity(PerformanceRankingActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.rlv_behave)).getLoadMoreListView();
        final Adapter ranks = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Two rows, one per awardList entry, show that the reply has been applied.
        waitFor(() -> ranks.getCount() == 2);

        assertEquals("韩梅梅", text(ranks.getView(0, null, list), R.id.tv_student_name));
        assertEquals("9", text(ranks.getView(0, null, list), R.id.tv_student_awardSum));
        assertEquals("李雷", text(activity, R.id.tv_my_name));
        // tv_my_num shows the rank from the reply, 2, not the award sum 7.
        assertEquals("2", text(activity, R.id.tv_my_num));
        assertEquals("韩梅梅", text(activity, R.id.tv_previous_name));
        // No one is ranked after user 1001 in rankList, so the next slot shows the placeholder
        // text.
        assertEquals("后面没人啦", text(activity, R.id.tv_next_name));
    }

    @Test
    public void someoneNewBehindTheStudentShowsAfterARefresh() throws Exception {
        final PerformanceRankingActivity activity =
                Robolectric.buildActivity(PerformanceRankingActivity.class, new Intent()).setup().get();
        // Waits until the first answer is fully shown before swapping it, so the later change can
        // only come from the refresh.
        waitFor(() -> "后面没人啦".equals(text(activity, R.id.tv_next_name)));

        // The new rankList puts 王芳 at rank 3, behind user 1001. awardList shrinks to one entry,
        // which the checks below do not read.
        backend.answer(RANK, ok("{\"awardList\":[{\"userId\":1001,\"trueName\":\"李雷\",\"rank\":2,\"awardSum\":7}],"
                + "\"rankList\":[{\"userId\":1002,\"trueName\":\"韩梅梅\",\"rank\":1},"
                + "{\"userId\":1001,\"trueName\":\"李雷\",\"rank\":2},{\"userId\":1003,\"trueName\":\"王芳\",\"rank\":3}]}"));
        activity.onRefresh();
        waitFor(() -> "王芳".equals(text(activity, R.id.tv_next_name)));
        // With someone behind, the next block is shown and the empty picture is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_next_block).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next_null_img).getVisibility());
    }
}
