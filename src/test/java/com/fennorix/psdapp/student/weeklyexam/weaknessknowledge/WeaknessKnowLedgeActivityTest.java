/*
 * Drives the weak knowledge point screen against answers for two endpoints, one listing this
 * week's points and one listing earlier points. setUp signs in and starts the backend before each
 * test, and tearDown stops it. The test reads the plain ListView directly and the refreshable
 * earlier list through adapterOf. It waits for both lists to fill, checks rows and the first
 * request's parameters, then clicks the resolved filter and checks that both endpoints are asked
 * again.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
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
 * Weak knowledge points (from the home screen and "improve score"): this week's points above the
 * earlier ones; the "resolved" filter reloads both with that status.
 */
@RunWith(RobolectricTestRunner.class)
public class WeaknessKnowLedgeActivityTest {

    private static final String WEEK = "/api/v2/weakness/user/week/knowledges";
    private static final String BEFORE = "/api/v2/weakness/user/before-week/knowledges";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The week answer holds one point with wrongNum 3 and the earlier answer holds two, so the
        // expected counts are 1 and 2.
        backend = new BackendStandIn()
                .answer(WEEK, ok("[{\"kid\":1,\"kidName\":\"一元一次方程\",\"wrongNum\":3,\"status\":0,"
                        + "\"lastWrongTime\":\"2026-12-14 08:30:00\"}]"))
                .answer(BEFORE, ok("[{\"kid\":2,\"kidName\":\"有理数\",\"wrongNum\":5,\"status\":1,"
                        + "\"lastWrongTime\":\"2026-12-01 08:30:00\"},{\"kid\":3,\"kidName\":\"数轴\",\"wrongNum\":1,"
                        + "\"status\":0,\"lastWrongTime\":\"2026-11-30 08:30:00\"}]"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thisWeeksAndEarlierPointsShowAndTheResolvedFilterReloads() throws Exception {
        Activity screen = Robolectric.buildActivity(WeaknessKnowLedgeActivity.class, new Intent()).setup().get();
        ListView thisWeek = (ListView) screen.findViewById(R.id.lv_this_week);
        // The adapter is taken before anything loads, so the wait below only passes if the screen
        // fills this same adapter instead of setting a new one.
        ListAdapter before = adapterOf((RefreshListViewL) screen.findViewById(R.id.rlv_behave));
        waitFor(() -> thisWeek.getAdapter().getCount() == 1 && before.getCount() == 2);
        assertEquals("一元一次方程", text(row(thisWeek, 0), R.id.tv_knowledge_name));
        assertEquals("错3题", text(row(thisWeek, 0), R.id.tv_error_count));
        assertEquals("最近做错：12月14日", text(row(thisWeek, 0), R.id.tv_date));
        // Builds the first earlier row straight from the unwrapped adapter, with a null
        // convertView and a throwaway parent.
        View earlier = before.getView(0, null, new FrameLayout(screen));
        assertEquals("有理数", text(earlier, R.id.tv_knowledge_name));
        // The first page request for earlier points is expected with order new and page 1.
        assertEquals("new", backend.last(BEFORE).params.get("order"));
        assertEquals("1", backend.last(BEFORE).params.get("page"));

        // After the click both endpoints must be requested again with status 1; the wait checks
        // only the latest request of each.
        screen.findViewById(R.id.wb_resolved).performClick();
        waitFor(() -> "1".equals(backend.last(WEEK).params.get("status"))
                && "1".equals(backend.last(BEFORE).params.get("status")));
    }

    private static ListAdapter adapterOf(RefreshListViewL list) {
        // The refreshable list's inner ListView may wrap the data adapter for header or footer
        // views; unwrapping gives the adapter whose count equals the number of points.
        ListAdapter adapter = list.getLoadMoreListView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
