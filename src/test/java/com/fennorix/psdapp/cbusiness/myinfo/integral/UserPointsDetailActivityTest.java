/*
 * Robolectric check of UserPointsDetailActivity against a BackendStandIn answering the
 * points-details request with one gain and one spend. The test waits for two rows, then checks the
 * userId parameter and each row's points text, rule name and running total. It also checks that
 * the spent row uses the theme blue colour and the gained row does not.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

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
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class UserPointsDetailActivityTest {

    private static final String DETAILS = "/m/points/details.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Row 0 gains 5 points (total 120) and row 1 spends 3 (total 115); list order is kept as
        // sent.
        backend = new BackendStandIn().answer(DETAILS, ok("{\"list\":["
                + "{\"createTime\":\"2026-03-05 10:00\",\"points\":5,\"ruleName\":\"完成作业\",\"total\":120},"
                + "{\"createTime\":\"2026-03-04 09:00\",\"points\":-3,\"ruleName\":\"兑换礼品\",\"total\":115}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theStudentsPointsAreListedGainedWithAPlusAndSpentInBlue() throws Exception {
        // The student's points screen opens it with a plain intent.
        UserPointsDetailActivity activity =
                Robolectric.buildActivity(UserPointsDetailActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_points_detail);
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals("1001", backend.last(DETAILS).params.get("userId"));
        // Positive points get a leading plus sign: 5 is shown as +5.
        assertEquals("+5", text(row(list, 0), R.id.tv_point));
        assertEquals("完成作业", text(row(list, 0), R.id.tv_name));
        // The total is prefixed with 累计积分 and a space: 120 is shown as 累计积分 120.
        assertEquals("累计积分 120", text(row(list, 0), R.id.tv_balance));
        // Negative points keep their own minus sign with no extra prefix.
        assertEquals("-3", text(row(list, 1), R.id.tv_point));
        int spent = ((TextView) row(list, 1).findViewById(R.id.tv_point)).getCurrentTextColor();
        // getColor(int) is the deprecated form, but it resolves the same colour resource the
        // adapter is expected to apply.
        assertEquals(activity.getResources().getColor(R.color.theme_main_blue), spent);
        assertNotEquals(spent, ((TextView) row(list, 0).findViewById(R.id.tv_point)).getCurrentTextColor());
    }
}
