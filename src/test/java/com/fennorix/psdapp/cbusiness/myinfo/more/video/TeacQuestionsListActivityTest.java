/*
 * Tests the list of a past paper's questions. Opened with a paper id and name, the screen requests
 * that paper's questions and uses the paper name as its title. A row's play button must start
 * NewWeVideoPlayActivity with that question's id.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacQuestionsListActivityTest {

    private static final String QUESTIONS = "/m/pastexampaper/queryPastExamPaperQuestionList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(QUESTIONS, ok("{\"list\":[{\"questionId\":\"T1\",\"content\":\"<p>1+1=?</p>\"},"
                + "{\"questionId\":\"T2\",\"content\":\"<p>2+2=?</p>\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePapersQuestionsAreListedAndEachPlaysItsVideo() throws Exception {
        // The past papers list opens it with the paper's id and name.
        Intent intent = new Intent().putExtra("paperId", "P2").putExtra("paperName", "2014年中考物理");
        TeacQuestionsListActivity activity = Robolectric.buildActivity(TeacQuestionsListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The ListView's adapter is a HeaderViewListAdapter, so the count is read from the wrapped
        // adapter, which holds only the questions.
        final Adapter questions = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> questions.getCount() == 2);

        // The paperId extra is sent unchanged as the request's paperId.
        assertEquals("P2", backend.last(QUESTIONS).params.get("paperId"));
        assertEquals("2014年中考物理", text(activity, R.id.tv_commonTitle));
        // A row view for position 1 is built directly from the adapter and its play button
        // clicked, so no laid-out rows are needed. The button must start the video screen for T2,
        // the second question.
        questions.getView(1, null, list).findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWeVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("T2", play.getStringExtra("questionId"));
    }
}
