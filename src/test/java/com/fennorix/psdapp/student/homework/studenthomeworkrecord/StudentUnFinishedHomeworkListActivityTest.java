package com.fennorix.psdapp.student.homework.studenthomeworkrecord;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.fail;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.rows;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentUnFinishedHomeworkListActivityTest {

    /**
     * Same list endpoint as the full homework list; only the queryType sent tells the two screens
     * apart.
     */
    private static final String LIST = "/m/homeworknew/loadStudentHomeworks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        // Started with no answers: each test registers the LIST reply it needs before calling
        // open.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    /**
     * Opens the screen with an empty Intent, matching how the home screen starts it.
     */
    private StudentUnFinishedHomeworkListActivity open() {
        // The home screen's action 18 opens the list without extras.
        return HomeworkTestSupport.open(StudentUnFinishedHomeworkListActivity.class, new Intent());
    }

    @Test
    public void listsOnlyUnfinishedHomework() throws Exception {
        backend.answer(LIST, ok("{\"list\":[{\"relId\":\"41\",\"name\":\"口算\",\"subjectName\":\"数学\",\"homeworkType\":\"2241000\","
                + "\"creator\":\"20001\",\"creatorName\":\"王\",\"createTime\":\"2024-03-05 08:00:00\",\"deadlineTime\":\"2024-03-06 20:00:00\"}]}"));
        StudentUnFinishedHomeworkListActivity activity = open();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_stu_homework)).getLoadMoreListView();
        // Waits for the single fixture item to become a row before checking the request.
        waitFor(() -> rows(list) == 1);

        // This screen sends queryType "3", where the full list sends "0".
        assertEquals("3", backend.last(LIST).params.get("queryType"));
        View row = list.getAdapter().getView(0, null, list);
        // The type label is the item's subjectName with a suffix appended.
        assertEquals("数学作业", ((TextView) row.findViewById(R.id.tv_homework_type)).getText().toString());
        // The state icon is visible for an item that carries no isSubmit field.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_state).getVisibility());
    }

    @Test
    public void withNothingLeftItOffersPractice() throws Exception {
        // An empty list drives the screen to its empty state.
        backend.answer(LIST, ok("{\"list\":[]}"));
        StudentUnFinishedHomeworkListActivity activity = open();
        waitFor(() -> backend.last(LIST) != null && activity.findViewById(R.id.lv_stu_homework).getVisibility() == View.GONE);
        // btn_state is looked up again on each poll because it may only exist once the empty state
        // is shown.
        waitFor(() -> activity.findViewById(R.id.btn_state) != null);

        activity.findViewById(R.id.btn_state).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PkArenaHomeActivity.class.getName(), next.getComponent().getClassName());
        // The tap starts PkArenaHomeActivity and also finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorPageWhoseButtonLoadsAgain() throws Exception {
        // A failure reply with a code and a message leads to the error page instead of the list.
        backend.answer(LIST, fail("100001", "busy"));
        StudentUnFinishedHomeworkListActivity activity = open();
        waitFor(() -> "重试一下".equals(((TextView) activity.findViewById(R.id.btn_state)).getText().toString())); // the error page
        assertEquals(View.GONE, activity.findViewById(R.id.lv_stu_homework).getVisibility());

        // LIST is registered again before the tap, so the retry gets the success body instead of
        // the failure.
        backend.answer(LIST, ok("{\"list\":[{\"relId\":\"42\",\"name\":\"听写\",\"subjectName\":\"语文\",\"homeworkType\":\"2241000\"}]}"));
        activity.findViewById(R.id.btn_state).performClick();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_stu_homework)).getLoadMoreListView();
        waitFor(() -> rows(list) == 1);
        // A successful reload makes the list visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_stu_homework).getVisibility());
    }
}
