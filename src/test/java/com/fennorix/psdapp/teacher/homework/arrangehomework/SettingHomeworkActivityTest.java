/*
 * Checks how SettingHomeworkActivity sends an existing homework to classes. setUp signs in,
 * answers the class-list and distribute paths, opens the screen with homeworkId 55, and waits for
 * both class rows. One test dates the unsent class and submits it, then reads back the DISTRIBUTE
 * form. The other submits a class with no date and expects a toast and no request. Each test gets
 * a fresh backend and activity, and tearDown stops the backend.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingHomeworkActivityTest {

    private static final String CLASSES = "/m/loadUserClassNoSendHomework2.se";
    private static final String DISTRIBUTE = "/m/distributeHomework2.se";
    private BackendStandIn backend;
    /**
     * Shared by both tests; setUp builds it only after the backend is answering, so the CLASSES
     * request made while the screen starts is served.
     */
    private SettingHomeworkActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        backend = new BackendStandIn().answer(CLASSES, ok("{\"list\":[{\"classID\":\"301\",\"className\":\"初二(1)班\","
                + "\"isSend\":\"1\",\"deadlineTime\":\"2026-01-05\"},{\"classID\":\"302\",\"className\":\"初二(2)班\",\"isSend\":\"0\"}]}"))
                .answer(DISTRIBUTE, ok("{\"canLottery\":0}")).begin();
        // As TeacherHomeworkListActivity starts it for its latest homework.
        Intent intent = new Intent().putExtra("homeworkId", "55").putExtra("homeworkName", "分数练习")
                .putExtra("homeworkType", 0).putExtra("isP", false);
        activity = Robolectric.buildActivity(SettingHomeworkActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.id_class);
        // Rows arrive asynchronously, so both tests start only once the two classes are in the
        // adapter.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChosenClassWithADeadlineIsSentTheHomework() throws Exception {
        assertEquals("当前作业:分数练习", ((TextView) activity.findViewById(R.id.homework_name)).getText().toString());
        // The class list is requested with the homeworkId extra the screen was opened with.
        assertEquals("55", backend.last(CLASSES).params.get("homeworkId"));
        assertEquals("2026-01-05截止", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_time)).getText().toString());

        // Row 1 is class 302, which the answer leaves without a deadline.
        android.view.View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        row.findViewById(R.id.tv_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming the picker unchanged sets the date it opened with, which the expected value
        // below takes as today.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(() -> activity.isFinishing());

        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1, and no field is zero-padded, so 5 January
        // 2026 gives 2026-1-5.
        String deadline = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        // Only the selected class is sent; class 301 was never clicked, so it is absent even
        // though it has a deadline.
        assertEquals("[{\"classID\":\"302\",\"deadlineTime\":\"" + deadline + "\"}]", backend.last(DISTRIBUTE).params.get("classTimeList"));
        // The form still carries a signature field, which is 0 in this flow.
        assertEquals("0", backend.last(DISTRIBUTE).params.get("signature"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aChosenClassWithoutDeadlineIsNotSent() throws Exception {
        // The row is selected but its date is never set, so class 302 has no deadline at submit.
        list.getAdapter().getView(1, null, list).performClick();
        activity.findViewById(R.id.but_submit).performClick();

        assertEquals("信息不完整,无法布置作业", ShadowToast.getTextOfLatestToast());
        // last returns null for a path never requested, which proves no distribute call was made.
        assertNull(backend.last(DISTRIBUTE));
    }
}
