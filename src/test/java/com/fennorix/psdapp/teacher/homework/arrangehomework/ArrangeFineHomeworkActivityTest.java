/*
 * Drives ArrangeFineHomeworkActivity through arranging a parent-sign homework from start to
 * finish. The class list loads from CLASSES, the unsent class is given a date from the picker, and
 * the sign box is ticked. Submitting then posts to COLLECT and opens ParentSignShareActivity.
 * BackendStandIn answers each path with fixed JSON and records every request, which the asserts
 * read back through last(path). The test builds it after signInTeacher, and tearDown stops it.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArrangeFineHomeworkActivityTest {

    private static final String CLASSES = "/m/getHomeworkPlatformDelailInfo.se";
    private static final String COLLECT = "/m/collectHomewokPlatform.se";
    /**
     * Built inside the test; last(path) returns the newest request to that path together with its
     * form params.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aParentSignHomeworkIsArrangedAndThenShared() throws Exception {
        signInTeacher();
        // Every screen asks for storage on resume; granted, it opens no permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Class 301 comes with a deadline that has a time part, and class 302 comes with none; 302
        // is the row the test picks and dates. COLLECT answers homeworkId 9001, which differs from
        // the 88 passed in, so the share screen's extra can be traced to this answer.
        backend = new BackendStandIn().answer(CLASSES, ok("{\"list\":[{\"classID\":\"301\",\"className\":\"初二(1)班\",\"isSend\":\"1\","
                + "\"deadlineTime\":\"2026-01-05 18:00:00\"},{\"classID\":\"302\",\"className\":\"初二(2)班\",\"isSend\":\"0\"}]}"))
                .answer(COLLECT, ok("{\"homeworkId\":\"9001\",\"canLottery\":\"0\"}")).begin();
        // As FineHomeworkDetailActivity starts it for a parent-sign homework.
        Intent intent = new Intent().putExtra("homeworkId", "88").putExtra("homeworkName", "家长签字:古诗")
                .putExtra("homeworkType", 1).putExtra("isP", true);
        final ArrangeFineHomeworkActivity activity = Robolectric.buildActivity(ArrangeFineHomeworkActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.id_class);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The row shows only the date part of 2026-01-05 18:00:00, followed by 截止.
        assertEquals("2026-01-05截止", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_time)).getText().toString());
        CheckBox sign = (CheckBox) activity.findViewById(R.id.ck_sign_nature);
        assertEquals(View.VISIBLE, sign.getVisibility());

        // Position 1 is class 302; clicking the row selects it, and clicking its tv_time opens a
        // DatePickerDialog.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        row.findViewById(R.id.tv_time).performClick();
        final DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming without touching the picker keeps the date it opened with.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        sign.setChecked(true);
        activity.findViewById(R.id.but_submit).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it; once something is queued, the COLLECT answer has been handled.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // signature is 1 because the box was ticked, and homeworkPlatformId carries the homeworkId
        // extra, 88.
        assertEquals("1", backend.last(COLLECT).params.get("signature"));
        assertEquals("88", backend.last(COLLECT).params.get("homeworkPlatformId"));
        assertTrue(backend.last(COLLECT).params.get("classTimeList").contains("\"classID\":\"302\""));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParentSignShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets 9001 from the COLLECT answer, not the 88 the arranging screen was
        // opened with.
        assertEquals("9001", share.getStringExtra("homeworkId"));
    }
}
