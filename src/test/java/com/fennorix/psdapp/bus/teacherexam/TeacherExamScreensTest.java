/*
 * Exercises the teacher's exam screens of the bus package under Robolectric with BackendStandIn:
 * the exam list, an exam's results, class, student and subject evaluations, a subject's paper, and
 * a student's score pie. It also drives PaperPresenter directly through a recording IPaperView.
 * setUp signs a teacher in and makes an unstarted backend, and each test or examRow registers
 * replies before calling begin(). rowOf and hasRow find list rows by the type of their adapter
 * item, so the checks do not depend on how many header or other rows an adapter puts first. count
 * tallies the recorded requests for one path, which lets a test prove a request was sent only
 * once.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.evaluation.ExamPaper;
import com.fennorix.psdapp.bus.teacherexam.evaluation.IPaperView;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperImg;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperPresenter;
import com.fennorix.psdapp.bus.teacherexam.evaluation.classevaluation.ClassEvaluationActivity;
import com.fennorix.psdapp.bus.teacherexam.evaluation.subjectvaluation.SubjectEvaluationFragment;
import com.fennorix.psdapp.bus.teacherexam.evaluation.userevaluation.UserEvaluationActivity;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.entity.ExamOfTeacherInfo;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.bus.teacherexam.teacherallsubject.TeacherAllSubjectActivity;
import com.fennorix.psdapp.view.PieChartView;
import com.fennorix.psdapp.view.RoundView;
import com.fennorix.psdapp.view.StudentPieChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's exam screens of the old bus version, opened with the extras their callers set. */
@RunWith(RobolectricTestRunner.class)
public class TeacherExamScreensTest {

    /**
     * Paths of the exam list, the teacher's classes and an exam's results, used both to register
     * replies and to read recorded requests.
     */
    private static final String EXAMS = "/m/examListByTeacher.se";
    private static final String CLASSES = "/m/userClass.se";
    private static final String DETAIL = "/m/getExamDetail.se";
    private BackendStandIn backend;

    @Before
    public void setUp() {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The first row of a list whose item is of the given type, as its adapter builds it. */
    private static View rowOf(final ListView list, Class<?> type) {
        // Walks the adapter in order and builds the view of the first item that is an instance of
        // type, passing no convertView. Returns null when no item matches, including when the
        // adapter is empty.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    private static Callable<Boolean> hasRow(final ListView list, final Class<?> type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because rowOf would call methods on a missing
                // adapter. While the list has no adapter yet, the condition is simply false.
                return list.getAdapter() != null && rowOf(list, type) != null;
            }
        };
    }

    /** The exam list, opened as bus.MainActivity opens it (a plain intent), with one exam of two subjects whose full marks are subScore. */
    private View examRow(String subScore) throws Exception {
        // subScore goes straight into the JSON. "150,120" gives both subjects a full mark. "150,"
        // leaves the mark after the last comma empty, while subjectName, examSubID and subjectID
        // still list two subjects.
        backend.answer(EXAMS, ok("{\"list\":[{\"examID\":\"e1\",\"examName\":\"期中考试\",\"creatTime\":\"2026-11-20\","
                + "\"classID\":\"301\",\"classScore\":\"270\",\"isChecked\":\"1\",\"subjectName\":\"数学,语文\","
                + "\"examSubID\":\"s1,s2\",\"subjectID\":\"2,1\",\"subScore\":\"" + subScore + "\"}]}"))
                .answer(CLASSES, ok("{\"userClass\":[{\"classID\":\"301\",\"className\":\"初二(1)班\"}]}"))
                .begin();
        // A plain intent with no extras, the way the exam list is opened from the main screen.
        TeacherExamActivity activity = Robolectric.buildActivity(TeacherExamActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(hasRow(list, ExamOfTeacherInfo.class));
        return rowOf(list, ExamOfTeacherInfo.class);
    }

    @Test
    public void theExamListShowsTheTeachersExamsOfPageOne() throws Exception {
        View row = examRow("150,120");
        assertEquals("期中考试", ((TextView) row.findViewById(R.id.tv_examName)).getText().toString());
        assertEquals("2026-11-20", ((TextView) row.findViewById(R.id.tv_createTime)).getText().toString());
        // The list asks for page 1 and sends the user id 2001.
        assertEquals("1", backend.last(EXAMS).params.get("page"));
        assertEquals("2001", backend.last(EXAMS).params.get("userId"));
    }

    /** An exam whose last subject has no full mark yet is still listed with all its subjects. */
    @Test
    public void anExamWhoseLastSubjectHasNoFullMarkIsListed() throws Exception {
        View row = examRow("150,");
        // One grid cell for each of the two subjects, even though the second full mark in "150,"
        // is empty.
        assertEquals(2, ((GridView) row.findViewById(R.id.tgv_exam)).getAdapter().getCount());
    }

    @Test
    public void examResultsAreColouredByTheirShareOfTheTotalScore() throws Exception {
        // Total 100, with scores 85 and 50, so the students hold 85% and 50% of the total.
        backend.answer(DETAIL, ok("{\"examTotalScore\":\"100\",\"list\":["
                + "{\"studentID\":\"3001\",\"trueName\":\"张三\",\"totalScore\":\"85\",\"totalRank\":\"1\"},"
                + "{\"studentID\":\"3002\",\"trueName\":\"李四\",\"totalScore\":\"50\",\"totalRank\":\"2\"}]}"))
                .begin();
        Intent intent = new Intent()
                .putExtra("Examid", "e1").putExtra("ExamName", "期中考试").putExtra("TotalScore", "100")
                .putExtra("classID", "301").putExtra("Examtime", "2026-11-20");
        TeacherExamInfoActivity activity = Robolectric.buildActivity(TeacherExamInfoActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.examlistView);
        waitFor(hasRow(list, ExamDetailOfTeacher.class));

        // Data rows start after the header views, so the two students are at header and header +
        // 1.
        int header = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(header, null, list);
        View second = list.getAdapter().getView(header + 1, null, list);
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("85", ((TextView) first.findViewById(R.id.tv_score)).getText().toString());
        // 80% of the total and above is the top band, 40% to 60% the second.
        int top = activity.getResources().getColor(R.color.theme_score_4);
        int second40 = activity.getResources().getColor(R.color.theme_score_2);
        assertEquals(top, ((RoundView) first.findViewById(R.id.rv_rank)).getBgColor());
        assertEquals(second40, ((RoundView) second.findViewById(R.id.rv_rank)).getBgColor());
        assertEquals("e1", backend.last(DETAIL).params.get("examId"));
    }

    @Test
    public void aClassEvaluationIsSentWithItsThreeParts() throws Exception {
        // The load reply has isHaveCEva "0", and the add reply succeeds, so the screen should
        // close after sending.
        backend.answer("/m/loadclassevalustion.se", ok("{\"isHaveCEva\":\"0\"}"))
                .answer("/m/addclassevalustion.se", ok("{}"))
                .begin();
        // TeacherExamInfoActivity starts it from its evaluation button.
        Intent intent = new Intent().putExtra("ExamName", "期中考试").putExtra("Examtime", "2026-11-20")
                .putExtra("examId", "e1");
        final ClassEvaluationActivity activity = Robolectric.buildActivity(ClassEvaluationActivity.class, intent).setup().get();
        // The heading is taken from the ExamName extra.
        assertEquals("期中考试", ((TextView) activity.findViewById(R.id.tv_evaluation)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_evaluation)).setText("多做练习");
        ((EditText) activity.findViewById(R.id.et_commonpro)).setText("计算粗心");
        ((EditText) activity.findViewById(R.id.et_learnsituation)).setText("整体良好");
        activity.findViewById(R.id.but_evaluation).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The request carries the exam from the examId extra under examID, along with the three
        // text parts under their own parameter names.
        BackendStandIn.Received sent = backend.last("/m/addclassevalustion.se");
        assertEquals("e1", sent.params.get("examID"));
        assertEquals("多做练习", sent.params.get("improveAdvise"));
        assertEquals("计算粗心", sent.params.get("commonPro"));
        assertEquals("整体良好", sent.params.get("learnSituation"));
    }

    @Test
    public void aPaperUsedByAnotherExamIsNotOverwrittenButSavedAsACopy() throws Exception {
        // The used reply is "1", and an update reply is ready, so the test can show the update
        // path is never taken.
        backend.answer("/m/queryPaperUsedByOtherExamSub.se", ok("{\"used\":\"1\"}"))
                .answer("/m/updateUploadPaper.se", ok("{}"))
                .begin();
        final List<String> calls = new ArrayList<>();
        // This view records the name of each callback in the order it arrives. load records
        // nothing, so it never counts toward the waits below.
        PaperPresenter presenter = new PaperPresenter(new IPaperView() {
            @Override
            public void loadSuc(ExamPaper paper) {
                calls.add("loadSuc");
            }

            @Override
            public void load() {
            }

            @Override
            public void otherUse() {
                calls.add("otherUse");
            }

            @Override
            public void uploadSuc() {
                calls.add("uploadSuc");
            }

            @Override
            public void uploadFailed() {
                calls.add("uploadFailed");
            }

            @Override
            public void uploadNewSuc() {
                calls.add("uploadNewSuc");
            }
        });
        ExamPaper paper = new ExamPaper();
        paper.setPaperId("p1");
        paper.setExamSubID("s1");
        PaperImg img = new PaperImg();
        img.setKey("k1");
        List<PaperImg> imgs = new ArrayList<>();
        imgs.add(img);
        // The paper has id p1 and subject s1, and there is one image with key k1. uploadPaper
        // first asks whether the paper is used by another exam subject.
        presenter.uploadPaper(paper, imgs);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !calls.isEmpty();
            }
        });
        // Only otherUse fired, and no update request was recorded, so the paper used elsewhere was
        // not overwritten.
        assertEquals("[otherUse]", calls.toString());
        assertEquals("p1", backend.last("/m/queryPaperUsedByOtherExamSub.se").params.get("paperId"));
        assertNull(backend.last("/m/updateUploadPaper.se"));
        // PaperFragment.otherUse asks for a new name and saves a copy under it.
        backend.answer("/m/uploadPaper.se", ok("{\"paperId\":\"p2\"}")).answer("/m/manaExamPaper.se", ok("{}"));
        // Uploads the images as a new paper under the given name. Then manaExamPaper links the id
        // from the upload reply, p2, and uploadNewSuc follows.
        presenter.uploadNewPager(paper, "期中数学卷2", imgs);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() == 2;
            }
        });
        assertEquals("[otherUse, uploadNewSuc]", calls.toString());
        assertEquals("p2", backend.last("/m/manaExamPaper.se").params.get("paperId"));
    }

    @Test
    public void theSubjectsPaperShowsAnAddTileAndOneTilePerStoredImage() throws Exception {
        // A stored paper with two image URLs in one comma-separated string.
        backend.answer("/m/queryPaperByIDOrgType.se", ok("{\"paperId\":\"p1\",\"getType\":\"0\","
                + "\"name\":\"期中数学卷\",\"imageUrls\":\"paper/k1.jpg,paper/k2.jpg\"}"))
                .begin();
        // TeacherExamActivity starts it from a subject of an exam row.
        Intent intent = new Intent().putExtra("examsubId", "s1").putExtra("Classid", "301")
                .putExtra("ExamSubject", "数学").putExtra("Subjectid", "2").putExtra("subScore", "150");
        TeacherSubjectDetailsActivity activity = Robolectric.buildActivity(TeacherSubjectDetailsActivity.class, intent).setup().get();
        // Switches the subject screen to its paper page, which loads the paper for the examsubId
        // extra.
        activity.findViewById(R.id.tv_subject_paper).performClick();
        final GridView grid = (GridView) activity.findViewById(R.id.grid);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three tiles: one add tile first, then one for each of the two stored image URLs.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
            }
        });
        assertTrue(((PaperImg) grid.getAdapter().getItem(0)).isAdd());
        // The last tile keeps the full stored path as its key, not just k2.
        assertEquals("paper/k2.jpg", ((PaperImg) grid.getAdapter().getItem(2)).getKey());
        assertEquals("数学", ((TextView) activity.findViewById(R.id.tv_examname)).getText().toString());
        assertEquals("s1", backend.last("/m/queryPaperByIDOrgType.se").params.get("examSubID"));
    }


    @Test
    public void aStudentsScoresAreSharedOutOverThePieBySubject() throws Exception {
        // Total 200, with subject scores 120 and 80, so each subject's share is 120/200 = 60% and
        // 80/200 = 40%.
        backend.answer("/m/searchStudentScore.se", ok("{\"totalScore\":\"200\",\"examScoresList\":["
                + "{\"examSubID\":\"s1\",\"subjectID\":\"2\",\"subjectName\":\"数学\",\"stuSubScore\":\"120\"},"
                + "{\"examSubID\":\"s2\",\"subjectID\":\"1\",\"subjectName\":\"语文\",\"stuSubScore\":\"80\"}]}"))
                .begin();
        // TeacherExamInfoActivity opens it from a student's row.
        Intent intent = new Intent().putExtra("studentid", "3001").putExtra("studentname", "张三").putExtra("examid", "e1");
        TeacherAllSubjectActivity activity = Robolectric.buildActivity(TeacherAllSubjectActivity.class, intent).setup().get();
        final StudentPieChartView pie = (StudentPieChartView) activity.findViewById(R.id.pieChartView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pie is filled asynchronously. Two members means one for each subject in
                // examScoresList.
                return pie.getData().size() == 2;
            }
        });
        List<String> labels = new ArrayList<>();
        for (PieChartView.PieMember member : pie.getData()) {
            labels.add(member.getText());
        }
        // Each label is the subject name followed by its share with one decimal place, such as
        // 数学60.0%.
        assertTrue(labels.contains("数学60.0%"));
        assertTrue(labels.contains("语文40.0%"));
        assertEquals("张三学生的成绩总览", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        assertEquals("3001", backend.last("/m/searchStudentScore.se").params.get("studentID"));
    }


    @Test
    public void aStudentEvaluationIsSentOnlyWhenWritten() throws Exception {
        // The search for an existing evaluation fails, so the screen starts empty, while writing
        // one succeeds.
        backend.answer("/m/searchStudentEvaluate.se", TeacherTestSupport.fail("none"))
                .answer("/m/writeStudentEvaluate.se", ok("{}"))
                .begin();
        // TeacherAllSubjectActivity starts it from its evaluation button.
        Intent intent = new Intent().putExtra("examid", "e1").putExtra("studentid", "3001").putExtra("studentname", "张三");
        UserEvaluationActivity activity = Robolectric.buildActivity(UserEvaluationActivity.class, intent).setup().get();
        activity.findViewById(R.id.but_evaluation).performClick();
        // With the field empty, the click shows this toast instead of sending.
        assertEquals("请填写评价", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_evaluation)).setText("进步明显");
        activity.findViewById(R.id.but_evaluation).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.last("/m/writeStudentEvaluate.se") != null;
            }
        });
        // Exactly one write request means the earlier empty click sent nothing.
        assertEquals(1, count(backend.received(), "/m/writeStudentEvaluate.se"));
        // The single student is sent under studentList, and the text is sent under evaluate.
        assertEquals("3001", backend.last("/m/writeStudentEvaluate.se").params.get("studentList"));
        assertEquals("进步明显", backend.last("/m/writeStudentEvaluate.se").params.get("evaluate"));
    }

    /** A student evaluation the server refuses is reported as failed and the screen stays open to try again. */
    @Test
    public void aRefusedStudentEvaluationSaysSoAndStaysOpen() throws Exception {
        backend.answer("/m/searchStudentScore.se", ok("{\"totalScore\":\"200\",\"examScoresList\":["
                + "{\"examSubID\":\"s1\",\"subjectID\":\"2\",\"subjectName\":\"数学\",\"stuSubScore\":\"120\"},"
                + "{\"examSubID\":\"s2\",\"subjectID\":\"1\",\"subjectName\":\"语文\",\"stuSubScore\":\"80\"}]}"))
                .answer("/m/searchStudentEvaluate.se", TeacherTestSupport.fail("none"))
                .answer("/m/writeStudentEvaluate.se", TeacherTestSupport.fail("busy"))
                .begin();
        // Starts from the score screen and builds the evaluation screen from the intent it
        // actually started, so the extras are the ones the score screen passes.
        Intent start = new Intent().putExtra("studentid", "3001").putExtra("studentname", "张三").putExtra("examid", "e1");
        TeacherAllSubjectActivity scores = Robolectric.buildActivity(TeacherAllSubjectActivity.class, start).setup().get();
        scores.findViewById(R.id.but_evaluation).performClick();
        UserEvaluationActivity activity = Robolectric.buildActivity(UserEvaluationActivity.class,
                shadowOf(scores).getNextStartedActivity()).setup().get();
        final String none = "您还未对这个用户进行评价呢";
        // The failed search shows this toast. Waiting for it makes sure the load has finished
        // before the field is filled in.
        waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_evaluation)).setText("进步明显");
        activity.findViewById(R.id.but_evaluation).performClick();
        // A toast other than the search one means the refused write has come back.
        waitFor(() -> !none.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("e1", backend.last("/m/writeStudentEvaluate.se").params.get("examID"));
        assertEquals("评价失败", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen does not close, so the teacher can send again.
        assertFalse(activity.isFinishing());
    }

    /** A subject evaluation the server refuses is reported as failed and stays open for another try. */
    @Test
    public void aRefusedSubjectEvaluationSaysSoAndStaysEditable() throws Exception {
        // The subject has no summary yet, and adding one is refused.
        backend.answer("/m/loadsubjectevalustion.se", ok("{\"summary\":\"\",\"examSubID\":\"s1\"}"))
                .answer("/m/addsubjectevalustion.se", TeacherTestSupport.fail("busy"))
                .begin();
        Intent intent = new Intent().putExtra("examsubId", "s1").putExtra("Classid", "301")
                .putExtra("ExamSubject", "数学").putExtra("Subjectid", "2").putExtra("subScore", "150");
        TeacherSubjectDetailsActivity activity = Robolectric.buildActivity(TeacherSubjectDetailsActivity.class, intent).setup().get();
        // Opens the evaluation page. The loop keeps the view of the last SubjectEvaluationFragment
        // in the manager.
        activity.findViewById(R.id.tv_subject_evaluate).performClick();
        View page = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof SubjectEvaluationFragment ? fragment.getView() : page;
        }
        final TextView label = (TextView) page.findViewById(R.id.textView);
        // The label ends with 科目的评价 once the page has filled it in, so typing only begins after
        // the load.
        waitFor(() -> label.getText().toString().endsWith("科目的评价"));
        ((EditText) page.findViewById(R.id.et_evaluation)).setText("计算需加强");
        page.findViewById(R.id.but_evaluation).performClick();
        // Waits for a toast that starts with 评价, then checks that it is the failure text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("评价"));

        assertEquals("计算需加强", backend.last("/m/addsubjectevalustion.se").params.get("summary"));
        assertEquals("评价失败", ShadowToast.getTextOfLatestToast());
        // After the failure the button reads 评价 again and the field stays enabled, so the summary
        // can be edited and sent again.
        assertEquals("评价", ((TextView) page.findViewById(R.id.but_evaluation)).getText().toString());
        assertTrue(page.findViewById(R.id.et_evaluation).isEnabled());
    }

    /**
     * Counts the recorded requests whose path equals the given one. It returns 0 when there are
     * none.
     */
    private static int count(List<BackendStandIn.Received> received, String path) {
        int n = 0;
        for (BackendStandIn.Received r : received) {
            if (path.equals(r.path)) {
                n++;
            }
        }
        return n;
    }

}
