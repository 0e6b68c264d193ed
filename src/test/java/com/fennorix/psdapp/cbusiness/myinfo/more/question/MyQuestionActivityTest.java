/*
 * Checks the my-questions list. The first load asks for type "1" with the signed-in user's id, a
 * row shows the question's name and same-question count, and tapping the row opens the detail
 * screen for that question as the user's own. Rows are built straight from the wrapped adapter
 * with getView and kept in BUILT_ROWS through held(), so they stay reachable after the test reads
 * them. The BackendStandIn answers with one question unless a test swaps the answer before the
 * next query.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My questions, opened from the question screen's "mine" entry: asked ones and answered ones. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {

    private static final String QUESTIONS = "/m/question/loadMyQuestion.se";
    /** Rows built here are held for the whole run: the image loader hands a late head-image failure to the row itself. */
    private static final List<View> BUILT_ROWS = new ArrayList<>();
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // One question, q7, with sameNum "3" and no images. The intent carries no user, so the
        // userID 1001 checked below comes from the signed-in session.
        backend = new BackendStandIn().answer(QUESTIONS, ok("{\"list\":[{\"aqID\":\"q7\",\"aqName\":\"二次函数顶点\",\"aqDetail\":\"怎么求\","
                + "\"creatorID\":\"1001\",\"creatorName\":\"李雷\",\"createTime\":1765699200000,\"sameNum\":\"3\","
                + "\"resutltNum\":\"2\",\"imgUri\":\"\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void myOwnQuestionIsListedAndOpensAsMine() throws Exception {
        MyQuestionActivity activity = Robolectric.buildActivity(MyQuestionActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.listView)).getLoadMoreListView();
        // The query is answered asynchronously, so the test polls the wrapped adapter's count.
        waitFor(() -> wrapped(list).getCount() == 1);
        assertEquals("1", backend.last(QUESTIONS).params.get("type"));
        assertEquals("1001", backend.last(QUESTIONS).params.get("userID"));

        // getView with a null convertView builds a fresh row bound to position 0, apart from the
        // list's own children.
        View row = held(wrapped(list).getView(0, null, list));
        assertEquals("二次函数顶点", text(row, R.id.tv_aqname));
        // sameNum "3" is shown as "3同问".
        assertEquals("3同问", text(row, R.id.tv_with_question));
        row.performClick();
        // The detail is opened for a result, so it is read with getNextStartedActivityForResult.
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QuestionDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("q7", detail.intent.getStringExtra("QUESTION_ID"));
        assertTrue(detail.intent.getBooleanExtra("isself", false));
    }

    /** A picture tapped in the first question opens that question's pictures, not those of the row bound last. */
    @Test
    public void aTappedPictureOpensItsOwnQuestionsPictures() throws Exception {
        // q1 has two images and q2 has one. A tap wired to the last bound row would therefore give
        // a one-element array.
        backend.answer(QUESTIONS, ok("{\"list\":[{\"aqID\":\"q1\",\"aqName\":\"一\",\"createTime\":1765699200000,\"imgUri\":\"a1.jpg,a2.jpg\"},"
                + "{\"aqID\":\"q2\",\"aqName\":\"二\",\"createTime\":1765699200000,\"imgUri\":\"b1.jpg\"}]}"));
        MyQuestionActivity activity = Robolectric.buildActivity(MyQuestionActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.listView)).getLoadMoreListView();
        waitFor(() -> wrapped(list).getCount() == 2);
        View first = held(wrapped(list).getView(0, null, list));
        // Row 1 is bound after row 0, so it is the last bound row when row 0's picture is tapped.
        held(wrapped(list).getView(1, null, list));
        GridView pictures = (GridView) first.findViewById(R.id.forum_aimg);
        // The first cell of row 0's picture grid is built through the grid's adapter, and its
        // image is tapped.
        held(pictures.getAdapter().getView(0, null, pictures)).findViewById(R.id.iv_imageContent).performClick();

        String[] urls = shadowOf(activity).getNextStartedActivity().getStringArrayExtra("urls");
        assertEquals(2, urls.length);
        // The check uses contains, since the url passed on may hold more than the bare file name.
        assertTrue(urls[0], urls[0].contains("a1.jpg"));
    }

    @Test
    public void theAnswersTabAsksForTypeTwoAndAnEmptyAnswerShowsNoRows() throws Exception {
        MyQuestionActivity activity = Robolectric.buildActivity(MyQuestionActivity.class, new Intent()).setup().get();
        ListView list = ((RefreshListViewL) activity.findViewById(R.id.listView)).getLoadMoreListView();
        waitFor(() -> wrapped(list).getCount() == 1);

        // The answer is swapped before the tab is tapped, so the tab's request gets the empty
        // list.
        backend.answer(QUESTIONS, ok("{\"list\":[]}"));
        // The answers tab sends a new query with type "2". Its empty list must leave zero rows
        // rather than keep the question from the first load.
        activity.findViewById(R.id.tv_subject_score).performClick();
        waitFor(() -> wrapped(list).getCount() == 0);
        assertEquals("2", backend.last(QUESTIONS).params.get("type"));
    }

    /**
     * Adds the row to the static BUILT_ROWS so it stays referenced for the rest of the run, then
     * returns it for chaining.
     */
    private static View held(View row) {
        BUILT_ROWS.add(row);
        return row;
    }

    /**
     * Returns the adapter inside the header wrapper when there is one, or else the adapter itself,
     * so counts and rows never include headers or footers.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
