/*
 * Robolectric tests for the question list screen, run against a BackendStandIn that answers the
 * question-load path with canned JSON. setUp signs in and registers the reply before begin(), so
 * the activity's first load is served from it. tearDown stops the backend after each test. One
 * test checks the request parameters, the rendered rows and the detail intent for the user's own
 * question and for another user's question. The other replaces the reply with an empty list and
 * checks that the empty state shows in place of the loading view.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.Intent;
import android.view.View;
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

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionNewVersionActivityTest {

    private static final String QUESTIONS = "/m/question/load.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Q1 has creatorID 1001, the signed-in user's id in these tests, and Q2 has 1002; the
        // isself assertions below rely on this split.
        backend = new BackendStandIn().answer(QUESTIONS, ok("{\"list\":["
                + "{\"aqID\":\"Q1\",\"aqName\":\"二次函数怎么画\",\"creatorID\":\"1001\",\"creatorName\":\"李雷\","
                + "\"createTime\":1773000000000,\"sameNum\":\"2\",\"resutltNum\":\"3\",\"imgUri\":\"\"},"
                + "{\"aqID\":\"Q2\",\"aqName\":\"光合作用\",\"creatorID\":\"1002\",\"creatorName\":\"韩梅梅\","
                + "\"createTime\":1772900000000,\"sameNum\":\"0\",\"resutltNum\":\"1\",\"imgUri\":\"\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theQuestionsAreListedAndEachOpensItsDetailsKnowingWhoseItIs() throws Exception {
        // The my-info tab opens it with a plain intent.
        QuestionNewVersionActivity activity =
                Robolectric.buildActivity(QuestionNewVersionActivity.class, new Intent()).setup().get();
        final ListView list = ((RefreshListViewL) activity.findViewById(R.id.refreshListView)).getLoadMoreListView();
        // Loading is asynchronous, so waitFor polls until rows arrive. With only two questions, a
        // count above 2 means the load-more list shows at least one row besides them.
        waitFor(() -> list.getCount() > 2);

        // The first page is requested with the signed-in user's id as creatorID and currPage 1.
        assertEquals("1001", backend.last(QUESTIONS).params.get("creatorID"));
        assertEquals("1", backend.last(QUESTIONS).params.get("currPage"));
        assertEquals("二次函数怎么画", text(row(list, 0), R.id.tv_aqname));
        assertEquals("韩梅梅", text(row(list, 1), R.id.tv_creatorName));

        // Row 0 is Q1, which the signed-in user created, so the detail intent carries Q1 under
        // QUESTION_ID and isself true.
        list.performItemClick(row(list, 0), 0, 0);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("Q1", own.getStringExtra("QUESTION_ID"));
        assertTrue(own.getBooleanExtra("isself", false));
        list.performItemClick(row(list, 1), 1, 1);
        // The default here is true, so the check passes only if Q2's intent carries an explicit
        // false.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isself", true));
    }

    @Test
    public void withNoQuestionsYetTheEmptyPageShows() throws Exception {
        // Calling answer again before the activity is built replaces the setUp reply for this
        // path, so the first load returns no rows.
        backend.answer(QUESTIONS, ok("{\"list\":[]}"));
        QuestionNewVersionActivity activity =
                Robolectric.buildActivity(QuestionNewVersionActivity.class, new Intent()).setup().get();
        final View state = activity.findViewById(R.id.page_state);
        waitFor(() -> state.findViewById(R.id.ll_state).getVisibility() == View.VISIBLE);

        // By the time ll_state is visible, rl_loading must be gone, so the loading and empty views
        // never show together.
        assertEquals(View.GONE, state.findViewById(R.id.rl_loading).getVisibility());
    }
}
