/*
 * Walks a parent through ParentAttentionActivity against the backend. This week's report fills the
 * counts, the weakness tab lists the weak points, and the earlier-report button starts the week
 * picker. setUp sets the user type before the activity is built and answers both report paths with
 * success, so the retry path is never reached. Each step waits on the value it needs because both
 * requests are answered asynchronously.
 */
package com.fennorix.psdapp.parents.concern;

import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentAttentionActivityTest {

    private static final String REPORT = "/m/getReportBase.se";
    private static final String WEAK = "/m/getReportKidWeaks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        AppUserConstant.getUser().setType(3);
        backend = new BackendStandIn()
                .answer(REPORT, ok("{\"homeworkNum\":5,\"wrongQuestionNum\":3,\"veryGood\":2,\"good\":1,\"medium\":1,\"bad\":1}"))
                .answer(WEAK, ok("{\"kidWeakIds\":[{\"kid\":\"K1\",\"kidName\":\"一元二次方程\",\"weakQueNum\":4,\"weakQueIds\":\"1,2,3,4\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aParentSeesThisWeeksReportAndTheChildsWeakPointsAndCanPickAnEarlierWeek() throws Exception {
        final ParentAttentionActivity activity =
                Robolectric.buildActivity(ParentAttentionActivity.class, new Intent()).setup().get();
        // The homework count from the answer, 5, shows the report has been applied. Only after
        // that are the other texts and the request checked.
        waitFor(() -> "5".equals(text(activity, R.id.tv_homework_count)));
        assertEquals("关心", text(activity, R.id.tv_attention_title));
        assertEquals("3", text(activity, R.id.tv_error_count));
        // The report request carries the signed-in user's id.
        assertEquals("1001", backend.last(REPORT).params.get("userId"));

        activity.findViewById(R.id.tv_main_weakness).performClick();
        final ListView weak = (ListView) activity.findViewById(R.id.listView);
        // The adapter may still be null before the weakness page has loaded, so it is checked
        // before the count.
        waitFor(() -> weak.getAdapter() != null && weak.getAdapter().getCount() == 1);
        assertEquals("一元二次方程", text(row(weak, 0), R.id.tv_practicesubject_desc));
        // The count text is built from weakQueNum, which is 4 here.
        assertEquals("错4题", text(row(weak, 0), R.id.tv_practicesubject_count));

        activity.findViewById(R.id.btn_last_report).performClick();
        Intent earlier = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarlierReportNewActivity.class.getName(), earlier.getComponent().getClassName());
        // Type 1 matches how EarlierReportNewActivityTest opens the picker for this screen.
        assertEquals(1, earlier.getIntExtra("type", 0));
        // Only the year is compared with the clock; the month is not asserted.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), earlier.getIntExtra("currentYear", 0));
    }
}
