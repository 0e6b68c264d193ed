/*
 * Robolectric checks of the signed-in user's info tab, with a BackendStandIn answering the
 * account-statistics request. The first test waits until the points counter shows the server's
 * value. It then checks that the name and school come from the signed-in user while medal, wealth
 * and grade come from the answer. The second test clicks the settings row and expects
 * UserSettingActivity to be started with isShowBack true.
 */
package com.fennorix.psdapp.cbusiness.myinfo;

import android.content.Intent;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.more.setting.UserSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * Statistics endpoint; the canned answer carries totalPoints 120, medal 3, xuemi 45 and grade
     * name 学霸.
     */
    private static final String MY_INFO = "/incentive/userAccount/getUserAccountStatistics.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(MY_INFO,
                ok("{\"totalPoints\":120,\"medal\":3,\"xuemi\":45,\"incentiveGrade\":{\"gradeName\":\"学霸\"}}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTabShowsTheUserAndTheCountersTheServerSends() throws Exception {
        // MainActivity's TabHost starts the tab with a plain intent.
        final MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class, new Intent()).setup().get();
        final TextView points = (TextView) activity.findViewById(R.id.tv_point_count);
        // The points text is the signal that the answer has been applied; the other server-fed
        // views are read only after it.
        waitFor(() -> "120".equals(points.getText().toString()));

        // Name and school are not in the server answer; they come from the user that
        // MyInfoTestSupport.signIn stores.
        assertEquals("李雷", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("实验中学", ((TextView) activity.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_honor_count)).getText().toString());
        assertEquals("45", ((TextView) activity.findViewById(R.id.tv_wealth_count)).getText().toString());
        assertEquals("学霸", ((TextView) activity.findViewById(R.id.tv_point_grade)).getText().toString());
        // Confirms the tab actually made the statistics request rather than showing cached values.
        assertNotNull(backend.last(MY_INFO));
    }

    @Test
    public void settingsOpenForAResultAndShowTheirBackButton() {
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class, new Intent()).setup().get();
        // No waitFor is needed here, since the click starts the next activity synchronously and no
        // server answer is involved.
        activity.findViewById(R.id.rl_user_setting).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), started.getComponent().getClassName());
        // The extra defaults to false when absent, so this passes only if the tab sets it
        // explicitly.
        assertTrue(started.getBooleanExtra("isShowBack", false));
    }
}
