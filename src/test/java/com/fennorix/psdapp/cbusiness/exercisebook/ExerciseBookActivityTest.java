package com.fennorix.psdapp.cbusiness.exercisebook;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExerciseBookActivityTest {

    private static final String HOMEWORKS = "/m/homeworknew/loadStudentHomeworks.se";
    /**
     * Two homework items created on different days, one of type 2241000 and one of type 0, wrapped
     * as a successful answer by ok.
     */
    private static final String TWO = ok("{\"list\":["
            + "{\"homeworkId\":\"h1\",\"name\":\"第一章练习\",\"subjectName\":\"数学\",\"homeworkType\":\"2241000\",\"createTime\":\"2026-12-10 09:00:00\",\"deadlineTime\":\"2026-12-12 09:00:00\"},"
            + "{\"homeworkId\":\"h2\",\"name\":\"课文背诵\",\"subjectName\":\"语文\",\"homeworkType\":\"0\",\"createTime\":\"2026-12-09 09:00:00\",\"deadlineTime\":\"2026-12-11 09:00:00\"}]}");
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        backend = new BackendStandIn().answer(HOMEWORKS, TWO).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTabListsTheHomeworkAndSwitchesToTheWeekExams() throws Exception {
        // MainActivity's TabHost starts the tab with a plain intent.
        final ExerciseBookActivity activity = Robolectric.buildActivity(ExerciseBookActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_all_homework)).getLoadMoreListView();
        // The answer arrives asynchronously, so the test polls until both rows reach the adapter.
        waitFor(() -> rows(list.getAdapter()) == 2);
        assertEquals("homework", backend.last(HOMEWORKS).params.get("homeworkType"));
        assertEquals("3", backend.last(HOMEWORKS).params.get("queryType"));
        assertEquals("1001", backend.last(HOMEWORKS).params.get("userId"));

        activity.findViewById(R.id.tv_zhouce).performClick();
        // Switching tabs refetches with homeworkType weekExam; the same two rows must come back,
        // now shown through ExerciseWeeklySurveyAdapter.
        waitFor(() -> "weekExam".equals(backend.last(HOMEWORKS).params.get("homeworkType")) && rows(list.getAdapter()) == 2);
        assertEquals(ExerciseWeeklySurveyAdapter.class, unwrap(list.getAdapter()).getClass());
    }

    @Test
    public void anEmptyNextPageEndsLoadingMoreAndItsPageIsAskedForAgain() throws Exception {
        final ExerciseBookActivity activity = Robolectric.buildActivity(ExerciseBookActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_all_homework)).getLoadMoreListView();
        waitFor(() -> rows(list.getAdapter()) == 2);

        backend.answer(HOMEWORKS, ok("{\"list\":[]}"));
        activity.loadMore();
        // An empty second page raises the toast, and it was asked for as currPage 2.
        waitFor(() -> "没有新的作业呦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", backend.last(HOMEWORKS).params.get("currPage"));
        int asked = backend.received().size();
        // Once an empty page has been seen, loading more sends no request at all.
        activity.loadMore();
        assertEquals(asked, backend.received().size());

        ExerciseBookPresenter presenter = new ExerciseBookPresenter(activity, activity);
        final int toasts = ShadowToast.shownToastCount();
        presenter.loadHomeworkList("homework", "", "3", "load");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        presenter.loadHomeworkList("homework", "", "3", "load");
        waitFor(() -> backend.received().size() == asked + 2);
        assertEquals("2", backend.last(HOMEWORKS).params.get("currPage"));
    }

    @Test
    public void anEmptyFirstWeekExamPageShowsTheEmptyPageNotTheLoadError() throws Exception {
        final ExerciseBookActivity activity = Robolectric.buildActivity(ExerciseBookActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_all_homework)).getLoadMoreListView();
        waitFor(() -> rows(list.getAdapter()) == 2);

        backend.answer(HOMEWORKS, ok("{\"list\":[]}"));
        activity.findViewById(R.id.tv_zhouce).performClick();
        // tv_state_content may not exist until the page state shows, hence the null check before
        // isShown.
        waitFor(() -> activity.findViewById(R.id.tv_state_content) != null && activity.findViewById(R.id.tv_state_content).isShown());
        // An empty first week-exam page shows the empty-data text rather than the load-error text.
        assertEquals("暂无数据", ((TextView) activity.findViewById(R.id.tv_state_content)).getText().toString());
    }

    @Test
    public void homeworkOfOneDayIsGroupedUnderThatDay() {
        List<StudentHomeworkNew> homeworks = new ArrayList<>();
        // Newest first: three items on one day, then one on the day before.
        for (String time : new String[]{"2026-12-10 09:00:00", "2026-12-10 08:00:00", "2026-12-10 07:00:00", "2026-12-09 09:00:00"}) {
            StudentHomeworkNew homework = new StudentHomeworkNew();
            homework.setCreateTime(time);
            homework.setHomeworkType("2241000");
            homeworks.add(homework);
        }
        new ExerciseBookModel().decorateHomeworks(homeworks);

        // 0 opens a day, 1 continues it, 2 closes it.
        assertEquals(0, homeworks.get(0).getLocation());
        assertEquals(1, homeworks.get(1).getLocation());
        assertEquals(2, homeworks.get(2).getLocation());
        // The lone item of the earlier day opens its own group, so it gets 0 rather than 2.
        assertEquals(0, homeworks.get(3).getLocation());
        // Type 2241000 is given the name 自组作业.
        assertEquals("自组作业", homeworks.get(0).getHomeworkTypeName());
    }

    private static ListAdapter unwrap(ListAdapter adapter) {
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping gives the rows' own adapter and its class.
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int rows(ListAdapter adapter) {
        // Gives -1 while no adapter is set, so a waitFor on a row count keeps polling; header and
        // footer views are not counted.
        return adapter == null ? -1 : unwrap(adapter).getCount();
    }
}
