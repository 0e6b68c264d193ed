/*
 * Robolectric tests for the novice task tab of the daily task screen. setUp answers the task list
 * with one task ready for its reward (status 1) and one not yet done (status 0), and accepts any
 * reward claim. The tests switch to tab 1, read rows through the list's underlying adapter, claim
 * the ready reward, and drive refreshes into the empty and error pages.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.mytask.dailytask.DailyTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.pageSays;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The novice tasks tab of the task screen: each task's state, and a ready reward taken, after which
 * the task reads as done.
 */
@RunWith(RobolectricTestRunner.class)
public class NoviceTaskFragmentTest {

    /**
     * Endpoint for the novice task list.
     */
    private static final String TASKS = "/user/newbie/getNewbieTaskInfo.se";
    /**
     * Endpoint for claiming a task reward. Its taskCode parameter is checked.
     */
    private static final String REWARD = "/user/newbie/gainNewbieTaskAward.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn()
                .answer(TASKS, ok("{\"list\":[{\"taskCode\":\"T1\",\"taskName\":\"完善资料\","
                        + "\"xuemi\":5,\"points\":10,\"status\":1},{\"taskCode\":\"T2\",\"taskName\":\"第一次PK\",\"status\":0}]}"))
                .answer(REWARD, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aReadyRewardIsTakenAndTheTaskReadsDone() throws Exception {
        DailyTaskActivity screen = Robolectric.buildActivity(DailyTaskActivity.class, new Intent()).setup().get();
        // Tab index 1 is the novice tab.
        screen.onTabSelect(1);
        RefreshListViewL list = (RefreshListViewL) screen.findViewById(R.id.lv_novice_task);
        ListAdapter tasks = adapterOf(list);
        waitFor(() -> tasks.getCount() == 2);
        // Rows are built straight from the adapter with a new parent each time, so each check sees
        // the adapter's current data whether or not the list has laid its rows out.
        View ready = tasks.getView(0, null, new FrameLayout(screen));
        // Status 1 reads 领取 (claim) and status 0 reads 去完成 (go do it).
        assertEquals("领取", text(ready, R.id.tv_op_novice_task_name));
        assertEquals("去完成", text(tasks.getView(1, null, new FrameLayout(screen)), R.id.tv_op_novice_task_name));

        // Claiming sends taskCode T1. The row is then rebuilt until it reads 已完成.
        ready.findViewById(R.id.tv_op_novice_task_name).performClick();
        waitFor(() -> "已完成".equals(text(tasks.getView(0, null, new FrameLayout(screen)), R.id.tv_op_novice_task_name)));
        assertEquals("T1", backend.last(REWARD).params.get("taskCode"));
    }

    @Test
    public void aRefreshWithNoTasksShowsTheEmptyPageAndAFailedOneTheErrorPage() throws Exception {
        DailyTaskActivity screen = Robolectric.buildActivity(DailyTaskActivity.class, new Intent()).setup().get();
        screen.onTabSelect(1);
        // Both tabs load at the start; once they are in, the refreshes alone decide the page.
        waitFor(() -> backend.last(TASKS) != null && backend.last("/v1/user/student/getDailyTask.se") != null);
        settle();
        NoviceTaskFragment novice = (NoviceTaskFragment) screen.getSupportFragmentManager().findFragmentByTag("novice_task");

        // An empty list gives the empty page. A non-success resCode afterwards gives the error
        // page.
        backend.answer(TASKS, ok("{\"list\":[]}"));
        novice.onRefresh();
        waitFor(() -> pageSays(screen, "暂无数据"));
        backend.answer(TASKS, "{\"resCode\":\"500000\",\"resMsg\":\"busy\"}");
        novice.onRefresh();
        waitFor(() -> pageSays(screen, "加载失败，请重试"));
    }

    /**
     * Returns the adapter holding the tasks. When the list has headers or footers, ListView wraps
     * the adapter in a HeaderViewListAdapter, so the wrapped one is taken out to keep positions 0
     * and 1 pointing at the tasks.
     */
    private static ListAdapter adapterOf(RefreshListViewL list) {
        ListAdapter adapter = list.getLoadMoreListView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
