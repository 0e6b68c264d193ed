/*
 * Exercises the wake-classmate picker and its results screen against a local backend. The backend
 * answers the inactive list, the wake call, the wake records and the weekly base info. The first
 * test checks that sending with nothing picked shows only a toast and makes no wake request. It
 * then checks that picking a grid cell and sending posts that classmate's id and drops the cell
 * from the grid. The second test builds the results screen on its own and reads the week's counts,
 * each record's outcome and the card count from those answers.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Waking an inactive classmate: nothing goes out until one is picked, then the picked one leaves
 * the grid; the results screen shows how each wake went and the week's counts.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeUpClassmateActivityTest {

    /**
     * Kept as a constant because the test asserts both that no request reached this path and which
     * targetId the later request carried.
     */
    private static final String WAKE = "/wakeup/wakeupOneUser.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn()
                .answer("/wakeup/loadInactiveUserList.se", ok("{\"list\":[{\"userId\":2001,\"trueName\":\"韩梅梅\"},"
                        + "{\"userId\":2002,\"trueName\":\"王涛\"}]}"))
                .answer(WAKE, ok("{}"))
                .answer("/wakeup/getWakeupRecordList.se", ok("{\"list\":[{\"user\":{\"trueName\":\"韩梅梅\"},\"status\":1},"
                        + "{\"user\":{\"trueName\":\"王涛\"},\"status\":2}]}"))
                .answer("/wakeup/getBaseInfo.se", ok("{\"wakeupCardNum\":2,\"times\":3,\"successTimes\":1}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePickedClassmateIsWokenAndLeavesTheGrid() throws Exception {
        Activity screen = Robolectric.buildActivity(WakeUpClassmateActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gd_wake_classmate);
        // Both inactive classmates must be in the grid before clicking, or the pick below would
        // find no second cell.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        screen.findViewById(R.id.tv_send_wake).performClick();
        assertEquals("请选择一个要唤醒的同学", ShadowToast.getTextOfLatestToast());
        // last returns null while no request has hit the path, which shows the empty send made no
        // wake call.
        assertNull(backend.last(WAKE));

        // Index 1 is the second entry of the list answer, userId 2002. That id is therefore the
        // expected targetId, and the first entry stays behind as the only cell.
        View second = row(grid, 1);
        second.performClick();
        screen.findViewById(R.id.tv_send_wake).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("2002", backend.last(WAKE).params.get("targetId"));
        assertEquals("韩梅梅", text(row(grid, 0), R.id.tv_name));
    }

    @Test
    public void theResultsShowEachWakesOutcomeAndTheWeeksCounts() throws Exception {
        Activity screen = Robolectric.buildActivity(WakeUpClassmatesResultActivity.class).setup().get();
        // The findViewById null check keeps the poll from reading the count view before the layout
        // holds it. The expected text joins times 3 and successTimes 1 from the base info answer.
        waitFor(() -> screen.findViewById(R.id.tv_wake_count) != null
                && text(screen, R.id.tv_wake_count).equals("本周唤醒3次 成功1次"));
        ListView list = (ListView) screen.findViewById(R.id.lv_wake);
        // Record status 1 is expected as a success line and status 2 as a failure line, in the
        // order of the answer.
        assertEquals("唤醒成功", text(row(list, 0), R.id.tv_wake_default));
        assertEquals("唤醒失败", text(row(list, 1), R.id.tv_wake_default));
        // The card count comes from wakeupCardNum in the base info answer.
        assertEquals("2", text(screen, R.id.tv_wake_card_count));
    }
}
