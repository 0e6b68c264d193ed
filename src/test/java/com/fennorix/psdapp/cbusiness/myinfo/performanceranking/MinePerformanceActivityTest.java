/*
 * Drives MinePerformanceActivity under Robolectric against a BackendStandIn that answers the award
 * summary and award list paths. setUp signs in and begins the backend before the test builds the
 * activity, so the activity's first requests get both answers. tearDown stops the backend after
 * each test. The one test waits for both replies to show, then checks the request parameters, the
 * chart, the first row's text, the grouped view and the launch of the ranking screen.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MinePerformanceActivityTest {

    /**
     * Its answer gives awardSum 7 for the header, made of two groups, 5 + 2. The second group,
     * 自定义奖励, is the kind the group view must show as 其他.
     */
    private static final String SUMMARY = "/api/v1/award/getUserAwardPandect.se";
    /**
     * Its answer holds a single award, so the detail list starts with exactly one row.
     */
    private static final String AWARDS = "/api/v1/award/getUserAwardInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(SUMMARY, ok("{\"awardSum\":\"7\",\"awardGroupList\":[{\"awardName\":\"积极发言\",\"awardSum\":5},"
                        + "{\"awardName\":\"自定义奖励\",\"awardSum\":2}]}"))
                .answer(AWARDS, ok("{\"awardList\":[{\"awardName\":\"积极发言\",\"awardSum\":1,\"teacherName\":\"李\","
                        + "\"createTime\":\"1773000000000\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theStudentsAwardsAreTotalledChartedAndListedAndTheRankOpens() throws Exception {
        // The my-info tab opens it with a plain intent.
        final MinePerformanceActivity activity =
                Robolectric.buildActivity(MinePerformanceActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.listview)).getLoadMoreListView();
        // The list's adapter is a HeaderViewListAdapter, and the wrapped adapter counts only award
        // rows, without header or footer views.
        final Adapter awards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Each reply fills a different view: the row count comes from AWARDS and tv_reward from
        // SUMMARY. Both are awaited so that neither is checked before its reply lands.
        waitFor(() -> awards.getCount() == 1 && "7".equals(text(activity, R.id.tv_reward)));

        assertEquals("student", backend.last(SUMMARY).params.get("type"));
        assertEquals("1", backend.last(AWARDS).params.get("currPage"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.piechart).getVisibility());
        // The row sentence is built around the award name from the AWARDS answer instead of
        // showing the name on its own.
        assertEquals("因积极发言受表扬，值得称赞！", text(awards.getView(0, null, list), R.id.tv_award_name));

        // the group view: one row a kind, the teacher's own kinds named 其他
        activity.findViewById(R.id.iv_performance_group).performClick();
        // The same adapter now holds one row per summary group, so the count is 2 rather than the
        // single award.
        assertEquals(2, awards.getCount());
        assertEquals("其他", text(awards.getView(1, null, list), R.id.tv_detail_name));

        activity.findViewById(R.id.tv_performance_rank).performClick();
        assertEquals(PerformanceRankingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
