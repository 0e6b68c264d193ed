/*
 * Tests ACertainClassActivity, the homework list of one class, against a local HTTP backend that
 * answers PAGE with one homework whose deadline has passed. Before each test setUp signs in the
 * teacher and starts the backend, and tearDown stops it after. Each test builds the activity with
 * the className and classID extras and idles the main looper until the first page's row shows
 * beyond the load-more footer. The tests then check the drawn row and the request, check that page
 * 2 is asked for again after it fails, and check that reaching the end twice sends a single page-2
 * request.
 */
package com.fennorix.psdapp.teacher.homework.acertainclass;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.assertPageTwoIsAskedForOnce;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.fail;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ACertainClassActivityTest {

    private static final String PAGE = "/m/getTeacherOneClassHomework.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // The deadline is one day (86,400,000 ms) before now, so the homework has passed its
        // deadline when the row is drawn.
        long past = System.currentTimeMillis() - 86400000L;
        // Every request to PAGE gets this one-row envelope until a test registers another answer
        // for the path.
        backend = new BackendStandIn().answer(PAGE, ok("{\"list\":["
                + "{\"relId\":\"71\",\"name\":\"第一单元练习\",\"homeworkType\":2241100,\"deadlineTime\":" + past
                + ",\"uploadNum\":20,\"checkNum\":12,\"memberTotal\":40,\"getType\":1}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aClassesHomeworkIsListedWithItsCounts() throws Exception {
        // The class card's "more homework" opens it with the class name and id.
        Intent intent = new Intent().putExtra("className", "初二(1)班").putExtra("classID", 301L);
        ACertainClassActivity activity = Robolectric.buildActivity(ACertainClassActivity.class, intent).setup().get();
        // The rows are held by the inner load-more ListView of RefreshListViewL, not by the
        // wrapper view.
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_certainclass)).getLoadMoreListView();
        // The load-more footer is a row of the list before any answer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());

        // The title is the className extra with a fixed suffix.
        assertEquals("初二(1)班的作业", ((TextView) activity.findViewById(R.id.tv_com_title)).getText().toString());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("第一单元练习", ((TextView) row.findViewById(R.id.tv_certainclass_name)).getText().toString());
        assertEquals("待批改", ((TextView) row.findViewById(R.id.tv_certainclass_status)).getText().toString());
        // The checked count is shown over the uploaded count (12 of 20), and memberTotal 40 is not
        // part of this text.
        assertEquals("已批改:12/20", ((TextView) row.findViewById(R.id.tv_certainclass_correct)).getText().toString());
        // The long extra 301 reaches the request as the text "301".
        assertEquals("301", backend.last(PAGE).params.get("classID"));
    }

    @Test
    public void aFailedSecondPageIsAskedForAgain() throws Exception {
        ACertainClassActivity activity = openFirstPage();

        // From this point every PAGE request gets the failing envelope, so page 2 fails.
        backend.answer(PAGE, fail("系统繁忙"));
        // Called directly in place of a scroll to the end of the list.
        activity.onLoadMore();
        // showedToast is true if that text was shown at any time, not only in the latest toast.
        waitFor(() -> ShadowToast.showedToast("请求出错"));
        assertEquals("2", backend.last(PAGE).params.get("currPage"));

        // The user scrolls to the end again.
        activity.onLoadMore();
        // Three PAGE requests: page 1, the failed page 2 and the retry.
        waitFor(() -> backend.received().stream().filter(r -> PAGE.equals(r.path)).count() == 3);
        // The page number did not move on after the failure, so the retry asks for page 2 again.
        assertEquals("2", backend.last(PAGE).params.get("currPage"));
    }

    @Test
    public void aSecondScrollToTheEndWhileTheNextPageIsOnItsWayAsksForItOnce() throws Exception {
        ACertainClassActivity activity = openFirstPage();
        final ListView list = listOf(activity);
        assertPageTwoIsAskedForOnce(list, backend, PAGE);
    }

    /**
     * Opens the screen the same way as the first test and returns only after page 1's row is in
     * the adapter.
     */
    private static ACertainClassActivity openFirstPage() throws Exception {
        Intent intent = new Intent().putExtra("className", "初二(1)班").putExtra("classID", 301L);
        ACertainClassActivity activity = Robolectric.buildActivity(ACertainClassActivity.class, intent).setup().get();
        final ListView list = listOf(activity);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        return activity;
    }

    private static ListView listOf(ACertainClassActivity activity) {
        return ((RefreshListViewL) activity.findViewById(R.id.lv_certainclass)).getLoadMoreListView();
    }
}
