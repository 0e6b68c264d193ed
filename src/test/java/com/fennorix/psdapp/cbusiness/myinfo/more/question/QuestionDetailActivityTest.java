/*
 * Checks the question detail screen, opened with QUESTION_ID Q2 and isself false. On start the
 * screen requests the question, which the BackendStandIn answers with one answer row. The tests
 * read the header views and the answers' wrapped adapter, send a new answer, open the report
 * screen, and feed a paint-board drawing back as an activity result.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import java.time.Duration;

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
public class QuestionDetailActivityTest {

    private static final String QUESTION = "/m/question/get.se";
    private static final String ANSWER = "/m/question/answerQues.se";
    private BackendStandIn backend;
    private QuestionDetailActivity activity;
    /** A row built here: held while the test runs, as the image loader hands its head's failure to the row itself. */
    private View answerRow;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer(QUESTION, ok("{\"aqName\":\"光合作用\",\"aqDetail\":\"需要哪些条件\","
                + "\"createTime\":\"1772900000000\",\"creatorID\":\"1002\",\"creatorName\":\"韩梅梅\",\"imgUri\":\"\","
                + "\"resutltNum\":\"1\",\"sameNum\":\"0\",\"resultList\":[{\"resultID\":\"R1\",\"creatorID\":\"1003\","
                + "\"creatorName\":\"王老师\",\"resultDetail\":\"光照和二氧化碳\",\"createTime\":1772950000000,\"isUse\":\"0\"}]}"))
                .answer(ANSWER, ok("{}")).begin();
        // The questions list opens it with the question's id and whether it is the user's own.
        Intent intent = new Intent().putExtra("QUESTION_ID", "Q2").putExtra("isself", false);
        activity = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theQuestionAndItsAnswersAreShownAndAnAnswerIsSent() throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list's adapter is wrapped for its header, so answers are counted on the wrapped
        // adapter.
        final Adapter answers = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The question loads asynchronously. One row in the adapter shows that the answer list has
        // been applied.
        waitFor(() -> answers.getCount() == 1);
        assertEquals("Q2", backend.last(QUESTION).params.get("aqID"));
        assertEquals("光合作用", text(activity, R.id.tv_aqname));
        // resutltNum "1" is shown as "1回答".
        assertEquals("1回答", text(activity, R.id.tv_result_num));
        // The row is stored in the field rather than a local, so it stays referenced for the rest
        // of the test.
        answerRow = answers.getView(0, null, list);
        assertEquals("光照和二氧化碳", text(answerRow, R.id.tv_aqdetail));

        ((EditText) activity.findViewById(R.id.et_editcomment)).setText("还需要叶绿素");
        activity.findViewById(R.id.btn_send).performClick();
        // Sending is asynchronous, so the test waits for the answer request before reading its
        // parameters.
        waitFor(() -> backend.last(ANSWER) != null);
        // The answer carries the intent's question id and the typed text as resultDetail.
        assertEquals("Q2", backend.last(ANSWER).params.get("aqID"));
        assertEquals("还需要叶绿素", backend.last(ANSWER).params.get("resultDetail"));
    }

    @Test
    public void reportingOpensTheReportScreenForThisQuestion() {
        activity.findViewById(R.id.img_report).performClick();

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Q2", report.getStringExtra("objectid"));
        // The report targets the question itself, passed as objectid Q2 with type "1".
        assertEquals("1", report.getStringExtra("type"));
    }

    /** A drawing from the paint board joins the answer's pictures, and the grid is laid out in one row. */
    @Test
    public void aDrawingFromThePaintBoardJoinsTheAnswersPictures() {
        activity.findViewById(R.id.but_addpaintboard).performClick();
        Intent board = shadowOf(activity).getNextStartedActivity();
        // The board's result names one drawing in the "images" extra.
        shadowOf(activity).receiveResult(board, Activity.RESULT_OK, new Intent().putExtra("images", new String[]{"/sdcard/board.jpg"}));
        // Moving the main looper forward one second lets delayed work from the result run before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        GridView pictures = (GridView) activity.findViewById(R.id.gv_new_message);
        // The picture area becomes visible once a picture has joined.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(1, pictures.getAdapter().getCount());
        // One picture gives a single column.
        assertEquals(1, pictures.getNumColumns());
    }
}
