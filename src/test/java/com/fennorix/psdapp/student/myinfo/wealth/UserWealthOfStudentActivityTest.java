/*
 * Robolectric tests for the student wealth screen and the xueMi history it opens. setUp signs in
 * and answers three endpoints: the user's own total of 45, a two-entry national ranking, and a
 * three-entry history. The ranking test waits for both the list and the total, then checks the
 * request parameters and which rows carry the VIP badge. The history test opens the detail screen
 * through the title's right button and builds it from the started intent.
 */
package com.fennorix.psdapp.student.myinfo.wealth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.myinfo.xuemidetail.StudentWealthDetailActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * "My wealth" (from the my-info tab): the national xueMi ranking with a VIP badge only for a term
 * still running, the user's own total, and the xueMi history behind the title's right button.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWealthOfStudentActivityTest {

    private static final String RANKS = "/incentive/userAccount/getUserIncentiveRanks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // One day after now (86,400,000 ms). The first ranked user's privilegeValue is therefore
        // in the future, while the second's value of 1000 ms after the epoch has long passed. That
        // difference alone decides which row gets the badge.
        long later = System.currentTimeMillis() + 86400000L;
        backend = new BackendStandIn()
                .answer("/incentive/userAccount/getUserAccountStatistics.se", ok("{\"xuemi\":45}"))
                .answer(RANKS, ok("{\"list\":[{\"userId\":2001,\"name\":\"王涛\",\"value\":900,\"userGrade\":20,"
                        + "\"privilegeValue\":" + later + "},{\"userId\":2002,\"name\":\"韩梅梅\",\"value\":800,"
                        + "\"userGrade\":20,\"privilegeValue\":1000}]}"))
                .answer("/xuemi/other/totalCurrentAccount/getTotalCurrentAccounts.se", ok("{\"list\":["
                        + "{\"total\":50,\"xueMi\":5,\"memo\":\"完成作业\",\"type\":0},"
                        + "{\"total\":45,\"xueMi\":-3,\"memo\":\"兑换\",\"type\":1},"
                        + "{\"total\":41,\"xueMi\":4,\"memo\":\"兑换\",\"type\":1}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theRankingBadgesOnlyARunningTermAndShowsTheOwnTotal() throws Exception {
        UserWealthOfStudentActivity screen = Robolectric.buildActivity(UserWealthOfStudentActivity.class,
                new Intent()).setup().get();
        ListView ranks = (ListView) screen.findViewById(R.id.lv_student_wealth);
        // Both the two ranking rows and the own total of 45 must be in before anything is checked,
        // because they arrive from separate requests.
        waitFor(() -> ranks.getAdapter().getCount() == 2 && "45".equals(text(screen, R.id.tv_student_wealthvalue)));
        // The ranking is requested with rankType 1 and ordered by xueMi.
        assertEquals("1", backend.last(RANKS).params.get("rankType"));
        assertEquals("xueMi", backend.last(RANKS).params.get("order"));

        View first = row(ranks, 0);
        assertEquals("王涛", text(first, R.id.tv_rank_name));
        assertEquals("900", text(first, R.id.tv_rank_integral));
        // Only the row whose privilege runs past now shows the VIP badge. The expired one is GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_rank_vip).getVisibility());
        assertEquals(View.GONE, row(ranks, 1).findViewById(R.id.iv_rank_vip).getVisibility());
    }

    @Test
    public void theHistoryListsEachChangeWithItsBalance() throws Exception {
        UserWealthOfStudentActivity screen = Robolectric.buildActivity(UserWealthOfStudentActivity.class,
                new Intent()).setup().get();
        // The right title button takes a view argument that it does not need here, so null is
        // passed. It starts the history screen.
        screen.onRightClick(null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudentWealthDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity history = Robolectric.buildActivity(StudentWealthDetailActivity.class, detail).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv_points_detail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The sign shown follows the entry's type rather than the sign of its xueMi. Type 0 with 5
        // shows "+5". Type 1 with -3 shows "-3", and type 1 with 4 also shows "-4". The balance is
        // the entry's total after 余额.
        assertEquals("+5", text(row(list, 0), R.id.tv_point));
        assertEquals("余额50", text(row(list, 0), R.id.tv_balance));
        assertEquals("-3", text(row(list, 1), R.id.tv_point));
        assertEquals("-4", text(row(list, 2), R.id.tv_point));
        // The history request must carry userId 1001.
        assertEquals("1001", backend.last("/xuemi/other/totalCurrentAccount/getTotalCurrentAccounts.se").params.get("userId"));
    }
}
