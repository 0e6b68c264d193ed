/*
 * Tests the past paper list that begins the teaching video flow, served by a backend reply with
 * two papers on the paper-list path. The first test checks the first-page request, then filters by
 * year through the filter menu. It checks that the year's reply replaces the rows and that a row
 * opens TeacQuestionsListActivity with its paper. The second test drives the list's load-more
 * listener to show that a failed page 2 is requested again as page 2 rather than skipped.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.fail;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeachingVideoActivityTest {

    private static final String PAPERS = "/m/pastexampaper/queryPastExamPaperList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(PAPERS, ok("{\"list\":[{\"paperId\":\"P1\",\"paperName\":\"2015年中考数学\","
                + "\"allquestionCount\":\"25\"},{\"paperId\":\"P2\",\"paperName\":\"2014年中考物理\",\"allquestionCount\":\"20\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pastPapersAreListedFilteredByYearAndOneOpensItsQuestions() throws Exception {
        TeachingVideoActivity activity = Robolectric.buildActivity(TeachingVideoActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.listView)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // The first load asks for page 1 and shows the papers in reply order.
        assertEquals("1", backend.last(PAPERS).params.get("currPage"));
        assertEquals("2015年中考数学", text(row(list, 0), R.id.title_test_name));

        // year menu: "全部", then 2010 ...
        activity.findViewById(R.id.filter_year).performClick();
        GridView menu = (GridView) activity.findViewById(R.id.filter_menu);
        // The request count taken before the click lets the wait below tell the year's request
        // apart from the earlier load.
        int before = backend.received().size();
        // the year's answer comes in another order: its first row tells that the list holds it
        backend.answer(PAPERS, ok("{\"list\":[{\"paperId\":\"P2\",\"paperName\":\"2014年中考物理\",\"allquestionCount\":\"20\"},"
                + "{\"paperId\":\"P1\",\"paperName\":\"2015年中考数学\",\"allquestionCount\":\"25\"}]}"));
        // With index 0 for all years and 1 for 2010, index 6 is the item whose request must send
        // year 2015.
        menu.getAdapter().getView(6, null, menu).performClick();
        waitFor(() -> backend.received().size() > before);
        assertEquals("2015", backend.last(PAPERS).params.get("year"));

        // The wait needs the reordered reply on screen, shown by P2 now in row 0, before the
        // click; otherwise the click would open P1.
        waitFor(() -> "2014年中考物理".equals(text(row(list, 0), R.id.title_test_name)));
        // The clicked row must hand both its paperId and paperName to the questions screen.
        list.performItemClick(row(list, 0), 0, 0);
        Intent questions = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacQuestionsListActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("P2", questions.getStringExtra("paperId"));
        assertEquals("2014年中考物理", questions.getStringExtra("paperName"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        TeachingVideoActivity activity = Robolectric.buildActivity(TeachingVideoActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.listView)).getLoadMoreListView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // loadMoreListener is read by reflection so the next page can be triggered directly,
        // without scrolling.
        LoadMoreListView.OnLoadMoreListener loadMore = ReflectionHelpers.getField(list, "loadMoreListener");

        // With the reply built by HomeTestSupport's fail, the page request fails and the screen
        // shows the load-failure toast.
        backend.answer(PAPERS, fail("busy"));
        loadMore.onLoadMore();
        waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request asked for page 2.
        assertEquals("2", backend.last(PAPERS).params.get("currPage"));

        backend.answer(PAPERS, ok("{\"list\":[{\"paperId\":\"P3\",\"paperName\":\"2013年中考化学\",\"allquestionCount\":\"18\"}]}"));
        loadMore.onLoadMore();
        // The single paper from the retry is added to the two already shown, giving 3.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        // The retry also asks for page 2, so a failed page does not move the page counter forward.
        assertEquals("2", backend.last(PAPERS).params.get("currPage"));
    }
}
