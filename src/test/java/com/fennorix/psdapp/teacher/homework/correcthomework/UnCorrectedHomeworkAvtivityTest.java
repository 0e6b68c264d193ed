/*
 * Tests UnCorrectedHomeworkAvtivity, the list of homework across classes that still needs
 * correcting. The first test checks the page-1 row and request, then uses
 * assertPageTwoIsAskedForOnce to check that reaching the end twice sends one page-2 request.
 * Because the backend keeps giving the same one-row answer, page 2 adds a second row. The second
 * test answers with an empty list and checks the empty state.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.assertPageTwoIsAskedForOnce;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnCorrectedHomeworkAvtivityTest {

    private static final String PAGE = "/m/loadNeedCorrectHomeworks.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theHomeworksWaitingForCorrectionAreListed() throws Exception {
        signInTeacher();
        // A fixed epoch deadline in the past, with 4 of 30 uploads checked.
        backend = new BackendStandIn().answer(PAGE, ok("{\"list\":[{\"relId\":81,\"name\":\"古诗默写\","
                + "\"className\":\"初二(1)班\",\"deadlineTime\":1500000000000,\"uploadNum\":30,\"checkNum\":4,"
                + "\"homeworkType\":2241100,\"getType\":1}]}")).begin();
        // The activity takes no extras; it lists all classes.
        UnCorrectedHomeworkAvtivity activity = Robolectric.buildActivity(UnCorrectedHomeworkAvtivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_uncorrect)).getLoadMoreListView();
        // The load-more footer is a row of the list before any answer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("古诗默写", ((TextView) row.findViewById(R.id.tv_uncorrect_name)).getText().toString());
        // The text is checkNum over uploadNum (4 of 30), though its label says submitted.
        assertEquals("已提交:4/30", ((TextView) row.findViewById(R.id.tv_uncorrect_upload_people)).getText().toString());
        // The first request asks for page 1.
        assertEquals("1", backend.last(PAGE).params.get("currPage"));

        // The user reaches the end twice before page 2 answers; page 2 is asked for once.
        assertPageTwoIsAskedForOnce(list, backend, PAGE);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyState() throws Exception {
        signInTeacher();
        // An empty list on page 1.
        backend = new BackendStandIn().answer(PAGE, ok("{\"list\":[]}")).begin();
        UnCorrectedHomeworkAvtivity activity = Robolectric.buildActivity(UnCorrectedHomeworkAvtivity.class, new Intent()).setup().get();
        // The state view is visible before any answer, so the wait also needs the list to be GONE.
        final View state = activity.findViewById(R.id.page_state_view);
        // The state view shows from the start; the empty answer hides the list.
        waitFor(() -> state.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.lv_uncorrect).getVisibility() == View.GONE);
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.lv_uncorrect)).getLoadMoreListView();
        // getWrappedAdapter leaves out the footer, so its count of 0 means no data rows.
        assertEquals(0, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
