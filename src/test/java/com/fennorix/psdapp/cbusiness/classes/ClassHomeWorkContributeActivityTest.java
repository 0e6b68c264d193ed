package com.fennorix.psdapp.cbusiness.classes;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.fail;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;

/** The homework contributions of the class, opened from the class page with its class id. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeWorkContributeActivityTest {

    private static final String FINISHES = "/class/homework/getClassHomeworkFinishes.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        // Begins with no answers. Each test adds its own FINISHES answer before opening the
        // screen.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ClassHomeWorkContributeActivity open() {
        Intent intent = new Intent().putExtra("classId", "301").putExtra("className", "初二(1)班");
        return Robolectric.buildActivity(ClassHomeWorkContributeActivity.class, intent).setup().get();
    }

    @Test
    public void theClassmatesAreListedWithTheirFinishedHomework() throws Exception {
        backend.answer(FINISHES, ok("{\"list\":[{\"userId\":\"7\",\"trueName\":\"李雷\",\"finishCount\":12},"
                + "{\"userId\":\"1001\",\"trueName\":\"韩梅梅\",\"finishCount\":9}]}"));
        ClassHomeWorkContributeActivity activity = open();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_student)).getLoadMoreListView();
        // Waits on the wrapped adapter so that header and footer rows of the refreshing list are
        // not counted.
        waitFor(() -> wrapped(list).getCount() == 2);
        assertEquals("301", backend.last(FINISHES).params.get("classId"));
        // The first load asks for page 1 of the class given in the intent.
        assertEquals("1", backend.last(FINISHES).params.get("page"));
        android.view.View row = wrapped(list).getView(0, null, list);
        assertEquals("李雷", text(row, R.id.tv_practice_my_name));
        // The finish count from the answer is shown inside a fixed label text.
        assertEquals("完成作业: 12份", text(row, R.id.tv_homework_finish_count));
    }

    @Test
    public void aFailedLoadShowsTheServersMessage() throws Exception {
        backend.answer(FINISHES, fail("班级不存在"));
        open();
        // A failure answer's message ends up as a toast; the test polls until it appears.
        waitFor(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ListAdapter wrapped(ListView list) {
        // The ListView wraps its adapter in a HeaderViewListAdapter once it has headers or
        // footers. Unwrapping yields the screen's own data rows.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
