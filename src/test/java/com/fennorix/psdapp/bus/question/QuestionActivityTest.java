/*
 * Checks the question list screen: a one-row reply is registered for the load path, and then the
 * activity is built. Once the row shows, the test checks the paging and user parameters of the
 * request and two fields of the rendered row. A new BackendStandIn is started after signing in for
 * each test and stopped afterwards.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    private static final String LIST = "/m/question/load.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Strips the header wrapper ListView adds, so the count and the row index refer to questions
     * only.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The home screen's 答疑 entry opens the question list of all subjects, page 1. */
    @Test
    public void theQuestionsOfTheFirstPageAreListed() throws Exception {
        // The field name resutltNum is spelled as the row reads it; the 3回答 check below depends on
        // that exact key.
        backend.answer(LIST, ok("{\"list\":[{\"apID\":\"Q1\",\"aqName\":\"二次函数\",\"aqDetail\":\"顶点怎么求\","
                + "\"creatorID\":\"7\",\"creatorName\":\"韩梅梅\",\"createTime\":1773000000000,\"resutltNum\":\"3\",\"imgurl\":\"\"}]}"));
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Waits for one data row, which only appears after the reply has been handled.
        waitFor(() -> rows(list).getCount() == 1);

        // The list asks for page 1 as currPage and sends the signed-in id 1001 as creatorID.
        assertEquals("1", backend.last(LIST).params.get("currPage"));
        assertEquals("1001", backend.last(LIST).params.get("creatorID"));
        View row = rows(list).getView(0, null, list);
        assertEquals("二次函数", text(row, R.id.tv_aqname));
        // The resutltNum "3" is rendered with the 回答 suffix, as 3回答.
        assertEquals("3回答", text(row, R.id.tv_result_num));
    }
}
