/*
 * Checks the class punch records screen. It first lists today's records ranked for the class; rows
 * show name, school and time, and open DailyCardDetailActivity. The toggles switch the scope to
 * the school and the ranking to target progress. Both rank endpoints answer with the same two
 * rows, so which endpoint and scope were asked is read from the received requests rather than from
 * the rows. Rows are built through the wrapped adapter's getView and read with
 * MyInfoTestSupport.text.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord.CardRecordActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The punch records of the class, opened from the daily punch screen's record entry. */
@RunWith(RobolectricTestRunner.class)
public class CardRecordActivityTest {

    private static final String TODAY = "/api/v1/target/getTodayRecordRank.se";
    private static final String TARGET = "/api/v1/target/getTargetCompleteRank.se";
    /**
     * The first row has no schoolName, was created at 07:10:30 and has 5 days; the second names
     * its own school.
     */
    private static final String ROWS = "{\"list\":[{\"recordId\":11,\"userId\":7,\"trueName\":\"李雷\",\"days\":5,\"targetDays\":7,"
            + "\"likeNum\":3,\"encouragementNum\":1,\"createTime\":\"2026-12-14 07:10:30\"},"
            + "{\"recordId\":12,\"userId\":8,\"trueName\":\"Lucy\",\"schoolName\":\"二中\",\"days\":2,\"targetDays\":7,"
            + "\"likeNum\":0,\"encouragementNum\":0,\"createTime\":\"2026-12-14 07:30:00\"}]}";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        backend = new BackendStandIn().answer(TODAY, ok(ROWS)).answer(TARGET, ok(ROWS)).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void todaysRecordsShowTheClassAndARowOpensItsDetail() throws Exception {
        // An empty UserRecordEntity under "recordEntity" is enough to open the screen.
        Intent intent = new Intent().putExtra("recordEntity", new com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.UserRecordEntity());
        CardRecordActivity activity = Robolectric.buildActivity(CardRecordActivity.class, intent).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_card_record)).getLoadMoreListView();
        // The adapter is null until set, so it is checked before unwrapping.
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 2);
        // The first load asks for the class scope.
        assertEquals("class", backend.last(TODAY).params.get("type"));

        android.view.View first = wrapped(list).getView(0, null, list);
        assertEquals("李雷", text(first, R.id.tv_name));
        // A row without schoolName shows the signed-in user's school from HomeTestSupport.signIn.
        assertEquals("实验中学", text(first, R.id.tv_school_name));
        // createTime is cut to hours and minutes, dropping the date and the seconds.
        assertEquals("07:10", text(first, R.id.tv_date));
        // A row with its own schoolName shows that school instead.
        assertEquals("二中", text(wrapped(list).getView(1, null, list), R.id.tv_school_name));

        // The row view handles the click itself: clicking it outside the list still opens the
        // detail.
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyCardDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail entity carries record id 11, the first row's.
        assertEquals(11L, ((DailyCardDetailEntity) started.getSerializableExtra("detailEntity")).getRecordId());
    }

    @Test
    public void choosingTargetProgressAndTheSchoolReloadsTheTargetRanking() throws Exception {
        CardRecordActivity activity = Robolectric.buildActivity(CardRecordActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_card_record)).getLoadMoreListView();
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 2);

        // tb_address opens the scope choice and cb_my_school picks the school, which reloads
        // today's ranking with type school.
        activity.findViewById(R.id.tb_address).performClick();
        activity.findViewById(R.id.cb_my_school).performClick();
        waitFor(() -> backend.last(TODAY) != null && "school".equals(backend.last(TODAY).params.get("type")));
        // tb_today and cb_target then switch to target progress, which asks the target endpoint
        // and keeps the school scope.
        activity.findViewById(R.id.tb_today).performClick();
        activity.findViewById(R.id.cb_target).performClick();
        // 5天 comes from the first row's days 5 and shows the target ranking's rows are in place.
        waitFor(() -> backend.last(TARGET) != null && wrapped(list).getCount() == 2
                && "5天".equals(text(wrapped(list).getView(0, null, list), R.id.tv_day_num)));
        assertEquals("school", backend.last(TARGET).params.get("type"));
    }

    /**
     * Returns the adapter inside a header wrapper, or the adapter itself when there is no wrapper.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
