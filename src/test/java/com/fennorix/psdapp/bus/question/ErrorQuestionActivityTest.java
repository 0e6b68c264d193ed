/*
 * Checks the wrong-question list screen against a canned backend reply. Each test signs in and
 * starts a new BackendStandIn, then stops it afterwards. The reply for the list path is registered
 * before the activity is built, so the screen's first request finds it. The test then waits for
 * one row before checking the request parameters and the rendered answer.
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
public class ErrorQuestionActivityTest {

    /**
     * Used both to register the canned reply and to look up the last request the screen sent to
     * this path.
     */
    private static final String LIST = "/m/errQuestion.se";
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
     * Once header or footer views are added, ListView wraps its adapter in a
     * HeaderViewListAdapter. Unwrapping keeps getCount and getView on data rows only, so index 0
     * is the first question rather than a header.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The home screen's 错题本 opens the user's wrong questions, page 1. */
    @Test
    public void theWrongQuestionsAreListedWithTheirAnswers() throws Exception {
        backend.answer(LIST, ok("{\"errQuestionList\":[{\"id\":\"E1\",\"content\":\"1+1=?\",\"answerOption\":\"<b>2</b>\",\"analytical\":\"加法\"}]}"));
        ErrorQuestionActivity activity = Robolectric.buildActivity(ErrorQuestionActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list fills only after the reply is handled, so the checks wait for exactly one data
        // row.
        waitFor(() -> rows(list).getCount() == 1);

        // The expected userId 1001 has to match the user that MyInfoTestSupport.signIn() puts in
        // place. Paging starts at 1, not 0.
        assertEquals("1001", backend.last(LIST).params.get("userId"));
        assertEquals("1", backend.last(LIST).params.get("page"));
        View row = rows(list).getView(0, null, list);
        // The answerOption "<b>2</b>" is shown with its markup dropped and the 答案： prefix added,
        // which gives 答案：2.
        assertEquals("答案：2", text(row, R.id.tv_err_answer));
    }
}
