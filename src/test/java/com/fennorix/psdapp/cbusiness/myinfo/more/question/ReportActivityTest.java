/*
 * Drives the report screen in Robolectric against a backend server that answers the report path
 * with an empty success body and records every request it gets. setUp signs in and starts that
 * server, and tearDown stops it, so each test sees only its own requests. One test checks that a
 * tap on tv_report sends the intent's object id and type as objectID and reportType and then
 * closes the screen; the other checks that the same tap files nothing on the user's own question.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.Intent;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private static final String REPORT = "/m/question/reportAndComplaints.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Answers are registered before begin(), so the server replies to the report request from
        // its first call.
        backend = new BackendStandIn().answer(REPORT, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aReportedQuestionIsSentForReviewAndTheScreenCloses() throws Exception {
        // The question's details open it with the question's id and report type 1.
        Intent intent = new Intent().putExtra("objectid", "Q2").putExtra("type", "1");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_report).performClick();
        // Waiting for the activity to finish, rather than for a fixed delay, lets the asserts
        // below read the recorded request and the toast shown with it.
        waitFor(activity::isFinishing);

        assertEquals("Q2", backend.last(REPORT).params.get("objectID"));
        assertEquals("1", backend.last(REPORT).params.get("reportType"));
        assertEquals("举报成功,等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEditButtonOnTheUsersOwnQuestionFilesNoReport() throws Exception {
        Intent intent = new Intent().putExtra("objectid", "Q3").putExtra("type", "1").putExtra("ismyquestion", true);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_report).performClick();
        // settle() comes first so that a request sent late would still be recorded; last returns
        // null for a path never received, so null here means the tap sent nothing.
        settle();

        assertNull(backend.last(REPORT));
    }
}
