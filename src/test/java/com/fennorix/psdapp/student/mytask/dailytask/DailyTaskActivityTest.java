/*
 * Robolectric tests for the daily task screen, which holds a daily tab and a novice tab. The daily
 * list shows today's tasks it knows and yesterday's tasks that can be viewed. setUp answers the
 * daily endpoint with three today entries, one with an unknown rule code, and two yesterday
 * entries. The tests check the rows built from that answer, that a restored screen does not
 * duplicate its lists, and that later refreshes switch the page to its empty or error state.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.pageSays;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The daily tasks a student opens from the home tab: today's first, then what yesterday earned. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {

    /**
     * Endpoint for the daily task lists. Tests re-answer it to drive the empty and failed
     * refreshes.
     */
    private static final String DAILY = "/v1/user/student/getDailyTask.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(DAILY, ok("{"
                + "\"todayList\":[{\"ruleCode\":\"pos-sign\",\"taskNumber\":2},"
                + "{\"ruleCode\":\"no-such-rule\",\"taskNumber\":1},{\"ruleCode\":\"pos-finish-work\",\"taskNumber\":5}],"
                + "\"yesterdayList\":[{\"ruleCode\":\"pos-practice-level\",\"taskNumber\":3},"
                + "{\"ruleCode\":\"pos-sign\",\"taskNumber\":1}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void todaysKnownTasksAndYesterdaysViewableOnesAreListed() throws Exception {
        Activity screen = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        ListView list = ((RefreshListViewL) screen.findViewById(R.id.lv_daily_task)).getLoadMoreListView();
        // The list may carry header and footer views, so task rows are counted and addressed from
        // the first index after the headers.
        int first = list.getHeaderViewsCount();
        // Three rows are expected: pos-sign and pos-finish-work from today, since no-such-rule is
        // dropped, plus pos-practice-level from yesterday. Yesterday's pos-sign is not listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - first - list.getFooterViewsCount() == 3);

        assertEquals("签到", text(row(list, first), R.id.tv_daily_task_name));
        // A done sign-in row reads 已签到 and its action is disabled.
        assertEquals("已签到", text(row(list, first), R.id.tv_op_daily_task_name));
        assertFalse(row(list, first).findViewById(R.id.tv_op_daily_task_name).isEnabled());
        assertEquals("写作业", text(row(list, first + 1), R.id.tv_op_daily_task_name));
        assertEquals("pk竞技场闯关", text(row(list, first + 2), R.id.tv_daily_task_name));
        // Yesterday's row offers 查看 and shows its yesterday-earnings section.
        assertEquals("查看", text(row(list, first + 2), R.id.tv_op_daily_task_name));
        assertEquals(View.VISIBLE, row(list, first + 2).findViewById(R.id.ll_yesterday_mi).getVisibility());
    }

    @Test
    public void aRecreatedScreenHoldsOneListOfEachKind() throws Exception {
        Bundle saved = new Bundle();
        // Saves the state of a fully built screen and then tears it down, as a rotation would.
        Robolectric.buildActivity(DailyTaskActivity.class).setup().saveInstanceState(saved).pause().stop().destroy();
        // A rotation rebuilds the screen with the lists the fragment manager kept.
        Activity screen = Robolectric.buildActivity(DailyTaskActivity.class).setup(saved).get();
        settle();
        // After restoring, rl_daily must hold one view per list, two in all. A restore that added
        // fresh lists beside the kept ones would make this more than 2.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.rl_daily)).getChildCount());
    }

    @Test
    public void aRefreshWithNoTasksShowsTheEmptyPageAndAFailedOneTheErrorPage() throws Exception {
        DailyTaskActivity screen = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        // Both tabs load at the start; once they are in, the refreshes alone decide the page.
        waitFor(() -> backend.last(DAILY) != null && backend.last("/user/newbie/getNewbieTaskInfo.se") != null);
        settle();
        DailyTaskFragment daily = (DailyTaskFragment) screen.getSupportFragmentManager().findFragmentByTag("daily_task");

        // Lists that are both empty give the empty page.
        backend.answer(DAILY, ok("{\"todayList\":[],\"yesterdayList\":[]}"));
        daily.onRefresh();
        waitFor(() -> pageSays(screen, "暂无数据"));
        // A non-success resCode, written out without the ok wrapper, gives the error page.
        backend.answer(DAILY, "{\"resCode\":\"500000\",\"resMsg\":\"busy\"}");
        daily.onRefresh();
        waitFor(() -> pageSays(screen, "加载失败，请重试"));
    }
}
