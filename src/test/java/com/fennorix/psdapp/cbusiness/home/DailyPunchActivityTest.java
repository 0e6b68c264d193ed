/*
 * Checks the daily punch screen: it loads the user's target and today's punch records, and shows
 * the day count and the days left to the target. Its punch button asks the precondition endpoint
 * before opening either a dialog or the punch screen. The target and today answers are set in
 * setUp. The precondition answer is swapped between the two clicks, so each click's outcome
 * follows the answer registered just before it.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.DailyPunchActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock.PunchTheClockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyPunchActivityTest {

    private static final String TARGET = "/api/v1/target/getUserTarget.se";
    private static final String TODAY = "/api/v1/target/getTodayRecord.se";
    private static final String PRECONDITION = "/api/v1/target/userCompleteRecord/precondition.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        backend = new BackendStandIn()
                .answer(TARGET, ok("{\"userTarget\":{\"userId\":1001,\"isSign\":0,\"days\":3,\"targetDays\":7,\"likeNum\":1,\"totalLikeNum\":4,\"totalEncouragementNum\":2}}"))
                .answer(TODAY, ok("{\"list\":[{\"recordId\":1,\"userId\":7,\"trueName\":\"李雷\",\"days\":5,\"targetDays\":7,\"createTime\":\"2026-12-14 07:10:00\"},"
                        + "{\"recordId\":2,\"userId\":8,\"trueName\":\"Lucy\",\"days\":2,\"targetDays\":7,\"createTime\":\"2026-12-14 07:30:00\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePunchCardShowsTheTargetAndTodaysClassmatesAndOpensThePunchOnceATaskIsDone() throws Exception {
        // HomeActivity's punch-card entry opens the screen with a plain intent.
        final DailyPunchActivity activity = Robolectric.buildActivity(DailyPunchActivity.class, new Intent()).setup().get();
        // The adapter is cast to HeaderViewListAdapter directly, so this relies on the list having
        // a header or footer once set up; the wrapped adapter holds today's records.
        final ListAdapter list = ((HeaderViewListAdapter) ((RefreshListViewL) activity.findViewById(R.id.lv_daily_punch_record))
                .getLoadMoreListView().getAdapter()).getWrappedAdapter();
        // The two records in the today answer become two rows.
        waitFor(() -> list.getCount() == 2);
        // days 3 in the target answer is shown as the punch day count.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_punch_day)).getText().toString());
        // isSign 0 in the target answer shows the not-yet-punched text.
        assertEquals("今日未打卡", ((TextView) activity.findViewById(R.id.tv_is_punch)).getText().toString());
        // With 3 days done of a 7 day target, the text names 7 days and 7 − 3 = 4 days left; the
        // trailing space is part of the expected text.
        assertEquals("距离下一目标 ( 7天 ) 还有4天, 继续加油! ", ((TextView) activity.findViewById(R.id.tv_punch_content)).getText().toString());

        // No finished task yet: the pre-task dialog; a finished one: the punch screen.
        backend.answer(PRECONDITION, ok("{\"list\":[{\"status\":0}]}"));
        activity.findViewById(R.id.iv_punch_or_check).performClick();
        // With only status 0 in the list, the click shows the dialog fragment tagged
        // PunchCardBeforeTask.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PunchCardBeforeTask") != null);

        // A second record with status 1 counts as a finished task, which switches the click to the
        // punch screen.
        backend.answer(PRECONDITION, ok("{\"list\":[{\"status\":0},{\"status\":1}]}"));
        activity.findViewById(R.id.iv_punch_or_check).performClick();
        final String punchScreen = PunchTheClockActivity.class.getName();
        // (the storage permission request of BaseActivity goes first)
        waitFor(() -> {
            // Each poll takes the next started-for-result intent, so earlier starts are used up
            // until PunchTheClockActivity with request code 99 appears.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            return started != null && punchScreen.equals(started.intent.getComponent().getClassName()) && started.requestCode == 99;
        });
    }
}
