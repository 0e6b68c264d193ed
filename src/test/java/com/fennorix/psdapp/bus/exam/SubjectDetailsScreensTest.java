/*
 * Drives the exam subject screens under Robolectric against a scripted backend. Each test
 * registers canned JSON answers per endpoint path, then builds the activity with the intent extras
 * it reads. It waits for the asynchronous load to show on screen, then acts on views and checks
 * both the UI and the parameters the screen sent. Every test signs in, then begins its own
 * backend, and stops it afterwards.
 */
package com.fennorix.psdapp.bus.exam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennorix.psdapp.PhotoActivity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.view.PieChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subject of a student's exam (NewExamActivity's subject tag): its tab host and its paper, score and evaluation tabs. */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailsScreensTest {

    /**
     * Begun in setUp and stopped in tearDown. Answers must be registered on it before an activity
     * is built, because the activity's first load fires inside setup().
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Sign-in comes before the backend. The upload check expects studentID 1001, and no intent
        // extra carries that id, so it must come from the signed-in session.
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        // Stops the backend begun in setUp, so the next test begins its own.
        backend.stop();
    }

    /** Its header switches tabs: the score tab gets the exam subject and the subject. */
    @Test
    public void theScoreHeaderSwitchesToTheScoreTab() throws Exception {
        // Only the extras the tab host reads: examsubid and subjectid are handed on to the tab
        // contents, and examname becomes the title.
        Intent intent = new Intent().putExtra("examsubid", "ES2").putExtra("subjectid", "10011").putExtra("examname", "期中考试");
        // setup() runs create, start and resume, so the tab host and its tab specs exist before
        // the asserts run.
        SubjectDetailsActivity activity = Robolectric.buildActivity(SubjectDetailsActivity.class, intent).setup().get();
        assertEquals("期中考试", text(activity, R.id.tv_commonTitle_steudentexam));
        TabHost tabs = activity.getTabHost();
        // Clicks the header view itself rather than calling setCurrentTab, so the header's click
        // wiring is what gets checked.
        activity.findViewById(R.id.tv_subject_score).performClick();
        assertEquals(1, tabs.getCurrentTab());
        // The tab's content is an Intent, not a view, so its target class and extras can be read
        // without launching it.
        Intent score = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(SubjectResultsDetilsActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("ES2", score.getStringExtra("examsubid"));
        assertEquals("10011", score.getStringExtra("subjectid"));
        // The selected header also changes colour. Parsing the expected string makes both sides
        // ARGB ints.
        assertEquals(Color.parseColor("#ff20bdea"), ((TextView) activity.findViewById(R.id.tv_subject_score)).getCurrentTextColor());
    }

    /** A photo paper not yet answered: a photo taken on the add tile is sent as the answer, the add tile left out. */
    @Test
    public void aPhotoAnswerIsUploadedWithoutTheAddTile() throws Exception {
        // The paper has two comma-separated image urls, which gives two tiles in grid1. The answer
        // query reports isUploadAnswer 0 with an empty list. The upload only needs to succeed.
        backend.answer("/m/queryPaperByIDOrgType.se", ok("{\"paperId\":\"P1\",\"getType\":\"0\",\"name\":\"期中数学卷\","
                + "\"imageUrls\":\"paper/a.jpg,paper/b.jpg\"}"))
                .answer("/m/queryTestAnswerImages.se", ok("{\"isUploadAnswer\":\"0\",\"testCheckInfoS\":[]}"))
                .answer("/m/uploadTestAnswerImageUrl.se", ok("{}"));
        final StudentPaperActivity activity = Robolectric.buildActivity(StudentPaperActivity.class,
                new Intent().putExtra("examsubid", "ES2")).setup().get();
        // The load is asynchronous, so the wait is for the not-yet-answered text before any
        // counting.
        waitFor(() -> "还没有上传答案".equals(text(activity, R.id.tx_answer)));
        // Two tiles, one for each url in imageUrls.
        assertEquals(2, ((GridView) activity.findViewById(R.id.grid1)).getAdapter().getCount());
        // The examsubid extra goes out as the examSubID parameter.
        assertEquals("ES2", backend.last("/m/queryPaperByIDOrgType.se").params.get("examSubID"));

        GridView answers = (GridView) activity.findViewById(R.id.grid2);
        // With no answers yet, position 0 of grid2 is the add tile, and clicking it starts
        // PhotoActivity for a result.
        answers.performItemClick(null, 0, 0);
        Intent photo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // Hands back the photo's key as the result of that request, as a finished PhotoActivity
        // would.
        shadowOf(activity).receiveResult(photo, Activity.RESULT_OK, new Intent().putExtra("key", "ans/k1.jpg"));
        activity.findViewById(R.id.btn_save).performClick();
        // Waits on the success toast, so the upload request has been made and answered before its
        // parameters are read.
        waitFor(() -> "上传答案成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendStandIn.Received sent = backend.last("/m/uploadTestAnswerImageUrl.se");
        // Exactly one image is sent, the key from the photo result; the add tile is not part of
        // the list.
        assertEquals("{\"imageUrls\":[{\"imageUrl\":\"ans/k1.jpg\"}]}", sent.params.get("imageList"));
        // 1001 reaches the request from the sign-in, not from any extra.
        assertEquals("1001", sent.params.get("studentID"));
    }

    /** The score tab: the student's own score, corrected and sent as a score list. */
    @Test
    public void anEditedScoreIsSent() throws Exception {
        // stuSubScore 88 fills the score field, and replaceScore only has to succeed.
        backend.answer("/m/getStudentExamSub.se", ok("{\"stuSubScore\":\"88\"}"))
                .answer("/m/replaceScore.se", ok("{}"));
        final SubjectResultsDetilsActivity activity = Robolectric.buildActivity(SubjectResultsDetilsActivity.class,
                new Intent().putExtra("subjectid", "10011").putExtra("examsubid", "ES2")).setup().get();
        // Waiting for 88 means the score load has finished, so a late load cannot replace the 90
        // typed below.
        waitFor(() -> "88".equals(text(activity, R.id.et_score)));
        // The edit icon is pressed first, as a user would, before the field's text is changed.
        activity.findViewById(R.id.iv_editor).performClick();
        ((EditText) activity.findViewById(R.id.et_score)).setText("90");
        activity.findViewById(R.id.iv_score_ok).performClick();
        // Shown, not the latest: the paper reload that the upload test leaves running can fail in this
        // test and toast after it.
        waitFor(() -> ShadowToast.showedToast("修改成功"));
        BackendStandIn.Received sent = backend.last("/m/replaceScore.se");
        assertEquals("ES2", sent.params.get("examSubID"));
        // Only the new score is matched inside scoreList, so the rest of that JSON's layout is
        // left unchecked.
        assertTrue(sent.params.get("scoreList").contains("\"stuSubScore\":\"90\""));
        // After saving, the right-or-wrong layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_rightorwrong).getVisibility());
    }

    /**
     * The evaluation tab loads its summary by the exam subject id and shows it in tv_content as
     * sent.
     */
    @Test
    public void theEvaluationTabShowsTheSummary() throws Exception {
        backend.answer("/m/loadsubjectevalustion.se", ok("{\"summary\":\"审题仔细,计算还需加强\"}"));
        final SubjectEvaluateActivity activity = Robolectric.buildActivity(SubjectEvaluateActivity.class,
                new Intent().putExtra("examsubid", "ES2")).setup().get();
        // The whole summary, punctuation included, has to appear unchanged.
        waitFor(() -> "审题仔细,计算还需加强".equals(text(activity, R.id.tv_content)));
        assertEquals("ES2", backend.last("/m/loadsubjectevalustion.se").params.get("examSubID"));
    }

    /** The score tab's pie (full score 80): a 40 is counted in the second slice, labelled 32~48分. */
    @Test
    public void thePieLabelsEachSliceWithItsOwnRange() throws Exception {
        // A single student scoring 40, so the slice holding that score must count exactly one.
        backend.answer("/m/getExamSubjectAllStudentDetail.se", ok("{\"list\":[{\"studentID\":\"7\",\"trueName\":\"韩梅梅\",\"testScore\":\"40\"}]}"));
        final SubjectResultsDetilsActivity activity = Robolectric.buildActivity(SubjectResultsDetilsActivity.class,
                new Intent().putExtra("examsubid", "ES2").putExtra("subjectid", "10011")).setup().get();
        // The pie view may not exist until the data arrives, so the wait covers both the view and
        // a non-empty slice list.
        waitFor(() -> activity.findViewById(R.id.pieChartView) != null
                && !((PieChartView) activity.findViewById(R.id.pieChartView)).getData().isEmpty());

        // get(1) is the second slice. Its label spans 16 points, and 40 falls inside 32~48.
        PieChartView.PieMember second = ((PieChartView) activity.findViewById(R.id.pieChartView)).getData().get(1);
        assertEquals("32~48分", second.getText());
        // getNumber is the count of students in the slice: the one scoring 40.
        assertEquals(1, second.getNumber());
    }
}
