/*
 * Runs the student homework list and the unfinished homework list against one LIST answer with two
 * homework items: 41 not submitted and 42 submitted. Each test opens the screen through
 * HomeworkTestSupport and waits for both rows. It then checks the queryType, subjectId and
 * currPage the screen sent and what a tap does. closeAll runs before the backend stops.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.student.homework.DoElectronicHomeworkActivity;
import com.fennorix.psdapp.student.homework.HomeworkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.rows;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The student's homework list with its filters and the unfinished homework list of the ui version. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkListsTest {

    private static final String LIST = "/m/homeworknew/loadStudentHomeworks.se";
    /**
     * Both items share homework type and getType, so they differ in relId, name, subject and
     * isSubmit; only 42 has a homeworkAnswerID.
     */
    private static final String TWO = ok("{\"list\":["
            + "{\"relId\":\"41\",\"name\":\"口算\",\"subjectName\":\"数学\",\"homeworkType\":\"2241000\",\"getType\":\"1\",\"isSubmit\":\"0\","
            + "\"creator\":\"20001\",\"creatorName\":\"王\",\"deadlineTime\":\"2024-03-06 20:00:00\"},"
            + "{\"relId\":\"42\",\"name\":\"听写\",\"subjectName\":\"语文\",\"homeworkType\":\"2241000\",\"getType\":\"1\",\"isSubmit\":\"1\","
            + "\"homeworkAnswerID\":\"a42\",\"creator\":\"20001\",\"creatorName\":\"王\",\"deadlineTime\":\"2024-03-06 20:00:00\"}]}");
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        AppUserConstant.getUser().setDepartment(20201L);
        backend = new BackendStandIn().answer(LIST, TWO).begin();
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void homeworkListFiltersByStateAndOpensUnfinishedElectronicHomework() throws Exception {
        // MainActivity's TabHost starts the list with a plain intent.
        HomeworkListActivity activity = HomeworkTestSupport.open(HomeworkListActivity.class, new Intent());
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_stu_homework)).getLoadMoreListView();
        waitFor(() -> rows(list) == 2);
        assertEquals("0", backend.last(LIST).params.get("queryType"));
        assertEquals("", backend.last(LIST).params.get("subjectId"));

        // ll_check_state opens the state grid; position 1 holds the unfinished label, and picking
        // it reloads with queryType 3, so the wait needs both that parameter and the two rows.
        activity.findViewById(R.id.ll_check_state).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        assertEquals("未完成", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_userName)).getText().toString());
        grid.performItemClick(null, 1, 1);
        waitFor(() -> "3".equals(backend.last(LIST).params.get("queryType")) && rows(list) == 2);
        assertEquals("未完成", ((TextView) activity.findViewById(R.id.tv_check_state)).getText().toString());

        // Row 0 is relId 41, the unsubmitted one; other started intents are skipped until the one
        // for DoElectronicHomeworkActivity.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!DoElectronicHomeworkActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("41", next.getStringExtra("relId"));
        assertEquals("口算", next.getStringExtra("homeworkName"));
    }

    @Test
    public void unfinishedListKeepsAParentFromWritingAndAnEmptyNextPageIsAskedForAgain() throws Exception {
        // With user type 3, tapping a row shows an alert dialog rather than opening the homework.
        AppUserConstant.getUser().setType(3);
        UnFinishedHomeworkListActivity activity = HomeworkTestSupport.open(UnFinishedHomeworkListActivity.class, new Intent());
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_stu_homework_unfinished)).getLoadMoreListView();
        waitFor(() -> rows(list) == 2);
        // The unfinished screen asks with queryType 3 from the start, the same value as the
        // unfinished filter of the list screen.
        assertEquals("3", backend.last(LIST).params.get("queryType"));

        list.performItemClick(null, 0, 0);
        assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // An empty second page: the first load-more asks for page 2 and shows the empty-page
        // toast.
        backend.answer(LIST, ok("{\"list\":[]}"));
        activity.onLoadMore();
        waitFor(() -> "没有新的作业呦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", backend.last(LIST).params.get("currPage"));
        // Because page 2 came back empty it was not counted, so the next load-more asks for page 2
        // again; a toast count of 2 marks that the second answer has been handled.
        activity.onLoadMore();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("2", backend.last(LIST).params.get("currPage"));
    }
}
