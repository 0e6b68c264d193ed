/*
 * Checks how NewsListActivity pages the news list and switches columns, with the backend answering
 * the news-list path. setUp registers a two-item first page, and every page built by page()
 * reports totalPages of 2, so after the second load the activity must stop asking. The list is
 * read through RefreshListViewL's inner list view with the header adapter unwrapped. The test then
 * checks the columnCode and currPage parameters and the rows shown.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    private static final String NEWS = "/m/newsinfo/getNewsList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.signIn();
        backend = new BackendStandIn().answer(NEWS, page("n1", "n2")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theNewsArePagedUpToTheLastPageAndTheColumnsSwitch() throws Exception {
        // The teacher's home opens the list with a plain intent.
        final NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, new Intent()).setup().get();
        // The adapter is fetched once and every later wait polls this same reference, so the
        // activity has to refill it rather than replace it.
        final ListAdapter list = ((RefreshListViewL) activity.findViewById(R.id.lv_news)).getLoadMoreListView().getAdapter();
        waitFor(() -> unwrap(list).getCount() == 2);
        assertEquals("PAPER", backend.last(NEWS).params.get("columnCode"));
        // With no extras in the intent, the list opens on the PAPER column at page 1.
        assertEquals("1", backend.last(NEWS).params.get("currPage"));

        backend.answer(NEWS, page("n3"));
        // The new answer is registered before onLoadMore, so the next request gets the one-item
        // page, which is appended as the third row.
        activity.onLoadMore();
        waitFor(() -> unwrap(list).getCount() == 3);
        assertEquals("2", backend.last(NEWS).params.get("currPage"));
        assertEquals("标题n3", ((News) unwrap(list).getItem(2)).getNewsTitle());

        // Page 2 of 2: the end of the list asks for nothing more.
        int asked = backend.received().size();
        // currPage 2 equals totalPages 2, so this call must send nothing. Comparing the received
        // count before and after shows that no request went out.
        activity.onLoadMore();
        assertEquals(asked, backend.received().size());

        backend.answer(NEWS, page("a1"));
        // Tapping the activity column replaces the rows with the one-row answer instead of
        // appending them, and the column code becomes ACTIVITY.
        activity.findViewById(R.id.tv_activity).performClick();
        waitFor(() -> unwrap(list).getCount() == 1);
        assertEquals("ACTIVITY", backend.last(NEWS).params.get("columnCode"));
        // The JSON from page() has no newsType field, so the type on the row can only come from
        // the selected column.
        assertEquals("ACTIVITY", ((News) unwrap(list).getItem(0)).getNewsType());
    }

    /**
     * Builds an ok() body for one page with one entry per id, each titled by a fixed prefix plus
     * the id. For example, page("n3") gives a single entry, n3, whose title ends in n3. totalPages
     * is always 2.
     */
    private static String page(String... ids) {
        StringBuilder list = new StringBuilder();
        for (String id : ids) {
            // The comma goes only before the second and later entries, which keeps the array valid
            // JSON.
            list.append(list.length() == 0 ? "" : ",").append("{\"newsId\":\"").append(id).append("\",\"newsTitle\":\"标题").append(id)
                    .append("\",\"newsReleaseTime\":\"1765699200000\",\"newsPicList\":[]}");
        }
        return ok("{\"totalPages\":2,\"list\":[" + list + "]}");
    }

    /**
     * The list view wraps its adapter when it has header or footer views, so counts and items are
     * read from the wrapped adapter, which leaves those rows out.
     */
    private static ListAdapter unwrap(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
