package com.fennorix.psdapp.bus.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lecho.lib.hellocharts.view.LineChartView;
import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The student's exam entries of the old bus version: the exam list, its subject picker, the unfinished exams and the charts. */
@RunWith(RobolectricTestRunner.class)
public class NewExamScreensTest {

    /**
     * Endpoint path of the exam list, used both to register its answer and to look up the last
     * request sent to it.
     */
    private static final String EXAMS = "/m/getSutdentExamList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Signing in first gives the screens a current user, whose id 1001 the tests expect in the
        // userID parameter.
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping it lets getCount and getView address data rows only, so position 0 is the
        // first exam rather than a header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** bus.MainActivity's exam entry: each exam with its subject tags; a tag opens that subject's details. */
    @Test
    public void anExamsSubjectTagOpensTheSubjectDetails() throws Exception {
        // One exam with a single subject entry; the subject id 10011 is expected to show as the
        // tag 数学.
        backend.answer(EXAMS, ok("{\"examList\":[{\"examID\":\"E1\",\"examName\":\"期中考试\",\"examTime\":\"2026-11-20\","
                + "\"className\":\"初一(3)班\",\"examSubList\":[{\"subjectID\":\"10011\",\"examSubID\":\"ES2\"}]}]}"));
        final NewExamActivity activity = Robolectric.buildActivity(NewExamActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list fills only after the backend answers, so the test polls until exactly one data
        // row exists before reading any views.
        waitFor(() -> rows(list).getCount() == 1);

        assertEquals("1001", backend.last(EXAMS).params.get("userID"));
        assertEquals("初一(3)班", text(activity, R.id.tv_commonTitle));
        // getView with a null convertView inflates and binds a fresh row for position 0,
        // independent of what the ListView itself has laid out.
        View row = rows(list).getView(0, null, list);
        assertEquals("期中考试", text(row, R.id.tv_examName));
        GridView tags = (GridView) row.findViewById(R.id.tgv_exam);
        View tag = tags.getAdapter().getView(0, null, tags);
        assertEquals("数学", text(tag, R.id.btn_subject));
        // Clicking the tag's button, not the grid cell, is what is expected to start the details
        // screen with the exam-subject id and the subject id.
        tag.findViewById(R.id.btn_subject).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ES2", next.getStringExtra("examsubid"));
        assertEquals("10011", next.getStringExtra("subjectid"));
    }

    /** The subject picker hands its subject back, and the exam list asks again for that subject only. */
    @Test
    public void aPickedSubjectReloadsTheExamList() throws Exception {
        // An empty exam list is enough here, since only the outgoing requests are checked.
        backend.answer(EXAMS, ok("{\"examList\":[]}"));
        NewExamActivity list = Robolectric.buildActivity(NewExamActivity.class, new Intent()).setup().get();
        // Waiting for the first request ensures the initial load is done, so the later request can
        // be told apart by its subjectID.
        waitFor(() -> backend.last(EXAMS) != null);
        list.findViewById(R.id.btn_search_bysubject).performClick();
        // The picker must be started for a result, so getNextStartedActivityForResult keeps the
        // request intent that is needed to deliver the answer back.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ExamTypeActivity.class.getName(), pick.getComponent().getClassName());

        ExamTypeActivity picker = Robolectric.buildActivity(ExamTypeActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.subjectGridView);
        // Clicking grid position 3 is expected to pick subject id 10014, returned under the extra
        // subjectId with RESULT_OK.
        grid.performItemClick(null, 3, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("10014", result.getStringExtra("subjectId"));

        // Robolectric does not route results between activities built separately, so the picker's
        // result intent is handed to the exam list by hand, matched by the original request
        // intent.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, result);
        // The reload is recognised by its subjectID parameter, and it must also restart paging at
        // currPage 1.
        waitFor(() -> "10014".equals(backend.last(EXAMS).params.get("subjectID")));
        assertEquals("1", backend.last(EXAMS).params.get("currPage"));
    }

    /** ExamActivity's unfinished-exams entry: a subject opens its unfinished exams. */
    @Test
    public void anUnfinishedExamsSubjectOpensItsList() throws Exception {
        // No answer is registered here, so only the outgoing request and the subject grid are
        // checked.
        ExamUnfinshedActivity activity = Robolectric.buildActivity(ExamUnfinshedActivity.class, new Intent()).setup().get();
        waitFor(() -> backend.last("/m/getNoAnswerExamListByStudent.se") != null);
        assertEquals("1001", backend.last("/m/getNoAnswerExamListByStudent.se").params.get("userID"));
        GridView grid = (GridView) activity.findViewById(R.id.subjectGridView);
        // The subject grid holds nine entries whatever the backend replies; position 1 is expected
        // to be 数学, passed on as SUBJECT_NAME.
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamUnfinishedInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("数学", next.getStringExtra("SUBJECT_NAME"));
    }

    /** ExamActivity's chart entry: a subject's scores drawn with ten points of room above and below; a page names its subject. */
    @Test
    public void theChartsDrawEachSubjectsScores() throws Exception {
        // Two scores, 72 and 95, for the first subject page.
        backend.answer("/m/loadExamReportBySubSocre.se", ok("{\"list\":[{\"examName\":\"月考\",\"testScore\":\"72\",\"examTime\":\"2026\"},"
                + "{\"examName\":\"期中\",\"testScore\":\"95\",\"examTime\":\"2026\"}]}"));
        final ExamChartOfStudentActivity activity = Robolectric.buildActivity(ExamChartOfStudentActivity.class, new Intent()).setup().get();
        // The chart view may not exist yet or may still show its default viewport, so the test
        // polls until the top edge reaches 105, the highest score 95 plus ten.
        waitFor(() -> {
            LineChartView chart = (LineChartView) activity.findViewById(R.id.lineChartView);
            return chart != null && chart.getCurrentViewport().top == 105f;
        });
        LineChartView chart = (LineChartView) activity.findViewById(R.id.lineChartView);
        // The bottom edge is the lowest score 72 minus ten, giving 62.
        assertEquals(62f, chart.getCurrentViewport().bottom, 0f);
        // The first chart request is expected to ask with count 0.
        assertEquals("0", backend.last("/m/loadExamReportBySubSocre.se").params.get("count"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPage);
        // Page index 1 is the second subject page, whose title is expected to read 数学.
        pager.setCurrentItem(1);
        // The screen's own title follows the pager (each page holds one of the same id).
        assertEquals("数学", ((TextView) ((ViewGroup) pager.getParent()).getChildAt(1)).getText().toString());
    }

    /** A subject with nine scores: the chart reaches the ninth. */
    @Test
    public void aChartOfNineScoresReachesTheLast() throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            // Builds a JSON array of nine exams with scores 60 through 68: the first element opens
            // the bracket and each later one is preceded by a comma, while the closing bracket is
            // appended when the answer is registered.
            list.append(i == 0 ? "[" : ",").append("{\"examName\":\"月考\",\"testScore\":\"").append(60 + i).append("\",\"examTime\":\"2026\"}");
        }
        backend.answer("/m/loadExamReportBySubSocre.se", ok("{\"list\":" + list + "]}"));
        final ExamChartOfStudentActivity activity = Robolectric.buildActivity(ExamChartOfStudentActivity.class, new Intent()).setup().get();
        // The maximum viewport top is the highest score 68 plus ten, giving 78. The right edge 8
        // is the x of the ninth point when the points sit at x 0 to 8.
        waitFor(() -> ((LineChartView) activity.findViewById(R.id.lineChartView)).getMaximumViewport().top == 78f);
        assertEquals(8f, ((LineChartView) activity.findViewById(R.id.lineChartView)).getMaximumViewport().right, 0f);
    }

    /** Opened again after the system back, the charts still have one page for each of the three subjects. */
    @Test
    public void theChartsOpenedAgainKeepThreePages() {
        // A first instance is run through its whole lifecycle to destroyed before the second is
        // built, so any state it left behind would show in the second's page count.
        Robolectric.buildActivity(ExamChartOfStudentActivity.class, new Intent()).setup().pause().stop().destroy();
        ExamChartOfStudentActivity again = Robolectric.buildActivity(ExamChartOfStudentActivity.class, new Intent()).setup().get();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.viewPage)).getAdapter().getCount());
    }

    /** Recreated by the system (a rotation), each chart page still asks for its own subject. */
    @Test
    public void theChartsRecreatedStillAskForTheirSubjects() throws Exception {
        ActivityController<ExamChartOfStudentActivity> charts = Robolectric.buildActivity(ExamChartOfStudentActivity.class, new Intent()).setup();
        // At least two requests from the first instance are awaited before saving, so the saved
        // state comes from pages that have already started loading.
        waitFor(() -> backend.received().size() >= 2);
        Bundle saved = new Bundle();
        charts.saveInstanceState(saved).pause().stop().destroy();
        // setup with the saved bundle restores the activity as the system would after a rotation,
        // pager fragments included.
        Robolectric.buildActivity(ExamChartOfStudentActivity.class, new Intent()).setup(saved);
        // Four requests in total means the recreated pages have asked as well; every recorded
        // request, old and new, must carry a subjectId.
        waitFor(() -> backend.received().size() >= 4);
        for (BackendStandIn.Received sent : backend.received()) {
            assertNotNull(sent.toString(), sent.params.get("subjectId"));
        }
    }

    /** With two exams listed, the first exam's subject tag hands the first exam's name to the details. */
    @Test
    public void aSubjectTagHandsOnItsOwnExamsName() throws Exception {
        // Two exams share subject 10011 but differ in examSubID and name, so a tag can be traced
        // back to the exam it belongs to.
        backend.answer(EXAMS, ok("{\"examList\":[{\"examID\":\"E1\",\"examName\":\"期中考试\",\"examSubList\":[{\"subjectID\":\"10011\",\"examSubID\":\"ES2\"}]},"
                + "{\"examID\":\"E2\",\"examName\":\"期末考试\",\"examSubList\":[{\"subjectID\":\"10011\",\"examSubID\":\"ES3\"}]}]}"));
        final NewExamActivity activity = Robolectric.buildActivity(NewExamActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list).getCount() == 2);

        View first = rows(list).getView(0, null, list);
        // Binding the second row after the first means that anything the adapter keeps from its
        // latest bind refers to the second exam when the first row's tag is clicked.
        rows(list).getView(1, null, list);
        GridView tags = (GridView) first.findViewById(R.id.tgv_exam);
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.btn_subject).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("ES2", next.getStringExtra("examsubid"));
        // The details screen must receive the first exam's own name, 期中考试, not the name bound
        // last.
        assertEquals("期中考试", next.getStringExtra("examname"));
    }
}
