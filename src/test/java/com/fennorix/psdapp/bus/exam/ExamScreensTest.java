package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.entity.ExamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric; every test uses its own backend instance.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {

    /**
     * The student's exam list, used both by the general list and by the per-subject list.
     */
    private static final String EXAMS = "/m/getSutdentExamList.se";
    /**
     * Every student's score for one exam subject, as the teacher sees it.
     */
    private static final String ALL_SCORES = "/m/getExamSubjectAllStudentDetail.se";
    /**
     * Unfinished exams of a subject.
     */
    private static final String UNFINISHED = "/m/getUnfinishExamList.se";
    /**
     * One student's per-subject scores for an exam.
     */
    private static final String SCORES = "/m/getStudentScore.se";
    /**
     * Exam details, read by ExamDetailOfStudentActivity.
     */
    private static final String EXAM_INFO = "/m/homeworknew/getHomeworkInfo.se";
    /**
     * Questions of an exam subject, one page per question.
     */
    private static final String QUESTION = "/m/loadSubjectExam.se";
    /**
     * A fresh instance is created and started before each test.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Every test here runs signed in.
        MyInfoTestSupport.signIn();
        // Started empty, so each test sets its answers with answer().
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        // Stopped after each test, whether it passed or failed.
        backend.stop();
    }

    /**
     * When the list has header views, getAdapter() returns a HeaderViewListAdapter whose positions
     * include those headers. Unwrapping it yields the row adapter, where position 0 is the first
     * data row. The result is null while no adapter has been set, so the waits check for null
     * first.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The message box's exam entry: the student's exams with their scores, an unscored one marked; a tap opens its detail. */
    @Test
    public void theStudentsExamsAreListedWithTheirScores() throws Exception {
        // Two exams: one scored 92, and one whose score is empty.
        backend.answer(EXAMS, ok("{\"examList\":[{\"examName\":\"期中考试\",\"examSubID\":\"S1\",\"personalScore\":\"92\","
                + "\"creatTime\":\"1773000000000\"},{\"examName\":\"第一次月考\",\"examSubID\":\"S2\",\"personalScore\":\"\"}]}"));
        ExamListActivity activity = Robolectric.buildActivity(ExamListActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Waits for both rows; the null check covers the time before the list has its adapter.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);

        // userID is the signed-in user's id, 1001.
        assertEquals("1001", backend.last(EXAMS).params.get("userID"));
        // The first load asks for page 1.
        assertEquals("1", backend.last(EXAMS).params.get("currPage"));
        assertEquals("期中考试", text(rows(list).getView(0, null, list), R.id.tv_examName));
        assertEquals("92", text(rows(list).getView(0, null, list), R.id.tv_totalScore));
        // An empty personalScore is shown as 未评分.
        assertEquals("未评分", text(rows(list).getView(1, null, list), R.id.tv_totalScore));

        // List clicks count the headers, so the second data row sits at the header count plus 1.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamDetailOfStudentActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the tap's intent to see which id it requests.
        Robolectric.buildActivity(ExamDetailOfStudentActivity.class, next).setup();
        waitFor(() -> backend.last(EXAM_INFO) != null);
        // The detail requests the tapped exam's examSubID, S2, sent as id.
        assertEquals("S2", backend.last(EXAM_INFO).params.get("id"));
    }

    /** A teacher opens an exam subject from the exam list: every student's score, in the order given. */
    @Test
    public void aTeacherSeesEveryStudentsScoreOfTheExamSubject() throws Exception {
        backend.answer(ALL_SCORES, ok("{\"list\":[{\"studentID\":\"7\",\"trueName\":\"韩梅梅\",\"testScore\":\"88\"},"
                + "{\"studentID\":\"8\",\"trueName\":\"王涛\",\"testScore\":\"55\"}]}"));
        // Sent as the OBJ_EXAMINFO extra, with only the name and subject id set.
        ExamInfo exam = new ExamInfo();
        exam.setExamName("期中考试");
        exam.setExamSubID("S1");
        ExamDetailOfTeacherActivity activity = Robolectric.buildActivity(ExamDetailOfTeacherActivity.class,
                new Intent().putExtra("OBJ_EXAMINFO", exam)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The wait relies on the adapter being set at setup, so it does not check for null.
        waitFor(() -> rows(list).getCount() == 2);

        // The request carries the examSubID of the exam object from the intent.
        assertEquals("S1", backend.last(ALL_SCORES).params.get("examSubID"));
        // The screen title is the exam's name.
        assertEquals("期中考试", text(activity, R.id.tv_commonTitle));
        assertEquals("韩梅梅", text(rows(list).getView(0, null, list), R.id.tv_userName));
        // The second row shows rank 2.
        assertEquals("2", text(rows(list).getView(1, null, list), R.id.tv_rank));
        assertEquals("55", text(rows(list).getView(1, null, list), R.id.tv_score));
    }

    /** The unfinished exams of a subject; one not yet handed in opens its paper screen. */
    @Test
    public void anUnfinishedExamOpensItsPaper() throws Exception {
        // isSubmit 0 marks the exam as not handed in.
        backend.answer(UNFINISHED, ok("{\"list\":[{\"id\":\"H5\",\"name\":\"数学单元测\",\"isSubmit\":\"0\",\"getType\":\"1\","
                + "\"deadlineTime\":\"1773000000000\"}]}"));
        ExamUnfinishedInfoActivity activity = Robolectric.buildActivity(ExamUnfinishedInfoActivity.class,
                new Intent().putExtra("SUBJECT_NAME", "数学")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);

        // The first load asks for page 1.
        assertEquals("1", backend.last(UNFINISHED).params.get("currPage"));
        // The title is the SUBJECT_NAME extra.
        assertEquals("数学", text(activity, R.id.tv_commonTitle));
        assertEquals("数学单元测", text(rows(list).getView(0, null, list), R.id.tv_examName));
        // A not-submitted exam shows 未提交 where a score would go.
        assertEquals("未提交", text(rows(list).getView(0, null, list), R.id.tv_totalScore));
        // The header count alone is the click position of the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExampaperActivity.class.getName(), next.getComponent().getClassName());
        // The paper screen receives the exam's id, H5, as HOMEWORK_ID.
        assertEquals("H5", next.getStringExtra("HOMEWORK_ID"));
    }

    /** The exam home: a subject opens that subject's exam list, which asks for that subject only. */
    @Test
    public void aSubjectOpensItsOwnExamList() throws Exception {
        // The exam home needs no extras; its subject grid comes from the screen itself.
        ExamActivity home = Robolectric.buildActivity(ExamActivity.class, new Intent()).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.subjectGridView);
        // Position 0 of the subject grid carries subject id 10010.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamListBySubjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10010", next.getStringExtra("SUBJECT_ID"));

        // The answer is set after the home screen is built and before the list screen asks for it.
        backend.answer(EXAMS, ok("{\"examList\":[{\"examName\":\"语文期末\",\"examSubID\":\"S9\",\"personalScore\":\"81\"}]}"));
        ExamListBySubjectActivity activity = Robolectric.buildActivity(ExamListBySubjectActivity.class, next).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);

        // The SUBJECT_ID extra is sent as subjectID.
        assertEquals("10010", backend.last(EXAMS).params.get("subjectID"));
        assertEquals("语文期末", text(rows(list).getView(0, null, list), R.id.tv_examName));
        // This list shows the score in tv_score, where the general exam list uses tv_totalScore.
        assertEquals("81", text(rows(list).getView(0, null, list), R.id.tv_score));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // A tap passes the exam's examSubID, S9, on as HOMEWORK_ID.
        assertEquals("S9", shadowOf(activity).getNextStartedActivity().getStringExtra("HOMEWORK_ID"));
    }

    /** An exam from the student's exam list: each subject's score, shown read-only at first. */
    @Test
    public void anExamShowsEachSubjectsScore() throws Exception {
        // Two subjects; the second has no rank change field.
        backend.answer(SCORES, ok("{\"totalScore\":\"600\",\"examScoresList\":[{\"subjectName\":\"数学\",\"examSubID\":\"S3\","
                + "\"stuSubScore\":\"118\",\"subRankChange\":\"2\"},{\"subjectName\":\"英语\",\"examSubID\":\"S4\",\"stuSubScore\":\"97\"}]}"));
        // The exam id, name, total score and class id come in as extras.
        ExamInfoActivity activity = Robolectric.buildActivity(ExamInfoActivity.class, new Intent().putExtra("Examid", "E1")
                .putExtra("ExamName", "期中考试").putExtra("TotalScore", "600").putExtra("classID", "C7")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.examlistView);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);

        // The Examid extra is sent as examID.
        assertEquals("E1", backend.last(SCORES).params.get("examID"));
        // The signed-in user's id is sent as studentID.
        assertEquals("1001", backend.last(SCORES).params.get("studentID"));
        assertEquals("期中考试", text(activity, R.id.tv_com_title));
        assertEquals("数学", text(rows(list).getView(0, null, list), R.id.tv_subject));
        // The subject score is placed in an edit field.
        assertEquals("118", text(rows(list).getView(0, null, list), R.id.et_score));
        // The score field starts disabled, so it is read-only until editing is switched on.
        assertEquals(false, rows(list).getView(0, null, list).findViewById(R.id.et_score).isEnabled());
    }

    /** An unfinished exam not yet handed in: its details, and the panel to add the paper's photos. */
    @Test
    public void anOpenExamShowsItsDetailsAndTheUploadPanel() throws Exception {
        // getType 2 with isSubmit 0: an open exam that has not been handed in.
        backend.answer(EXAM_INFO, ok("{\"name\":\"物理小测\",\"subjectname\":\"物理\",\"deadlineTime\":\"1773000000000\","
                + "\"homeworkDescribe\":\"<p>第一章</p>\",\"getType\":\"2\",\"isSubmit\":\"0\"}"));
        final ExamDetailOfStudentActivity activity = Robolectric.buildActivity(ExamDetailOfStudentActivity.class,
                new Intent().putExtra("HOMEWORK_ID", "H6")).setup().get();
        // The title appears once the answer has been applied.
        waitFor(() -> "物理小测".equals(text(activity, R.id.tv_exam_title)));

        // This screen sends the homework id as id, where ExamUnfinishedDetailOfStudentActivity
        // sends relId.
        assertEquals("H6", backend.last(EXAM_INFO).params.get("id"));
        assertEquals("科目:物理", text(activity, R.id.tv_exam_subject));
        // The description HTML is shown as plain text; trim drops the line breaks that the
        // paragraph leaves.
        assertEquals("第一章", text(activity, R.id.tv_exam_describe).trim());
        // An exam not yet handed in shows the upload panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.operUploadPanel).getVisibility());
    }

    /** Back on the exam list after a second page, the list is loaded again from its first page, not doubled. */
    @Test
    public void theExamListComesBackWithoutDuplicates() throws Exception {
        // Every page is answered with the same single exam, so loading a second page makes two
        // rows.
        backend.answer(EXAMS, ok("{\"examList\":[{\"examName\":\"期中考试\",\"examSubID\":\"S1\",\"personalScore\":\"92\"}]}"));
        ActivityController<ExamListActivity> screen =
                Robolectric.buildActivity(ExamListActivity.class, new Intent()).setup();
        final ListView list = (ListView) screen.get().findViewById(R.id.listView);
        waitFor(() -> rows(list) != null && rows(list).getCount() == 1);
        // Asks for the next page and appends its row to the list.
        screen.get().onLoadMore();
        waitFor(() -> rows(list).getCount() == 2);

        // Pausing and then resuming reloads the list from page 1 and replaces its rows, so one row
        // is left instead of three.
        screen.pause().resume();
        waitFor(() -> rows(list).getCount() == 1);
        // The reload's request asks for page 1 again.
        assertEquals("1", backend.last(EXAMS).params.get("currPage"));
    }

    /** An answer photo of an open exam can be deleted in the viewer: it leaves the grid and the viewer's pages. */
    @Test
    public void anAnswerPhotoDeletedInTheViewerLeavesTheExam() throws Exception {
        // An open exam that starts with no answer photos.
        backend.answer(EXAM_INFO, ok("{\"name\":\"物理小测\",\"subjectname\":\"物理\",\"getType\":\"2\",\"isSubmit\":\"0\"}"));
        final ExamDetailOfStudentActivity activity = Robolectric.buildActivity(ExamDetailOfStudentActivity.class,
                new Intent().putExtra("HOMEWORK_ID", "H6")).setup().get();
        waitFor(() -> "物理小测".equals(text(activity, R.id.tv_exam_title)));
        // What the answers to two photo uploads add.
        activity.addAnswerImage("a/1.jpg");
        activity.addAnswerImage("a/2.jpg");
        GridView answers = (GridView) activity.findViewById(R.id.gv_exam_aimg);

        // A tap on an answer photo opens the viewer in edit mode.
        answers.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertTrue(viewer.getBooleanExtra("IS_EDIT", false));
        // Feeds the viewer's delete result back for the request made by the tap. The screen
        // removes the tapped photo, even though the result intent carries no data.
        shadowOf(activity).receiveResult(viewer, ImageDetailsActivity.RESULT_DELETE, new Intent());
        assertEquals(1, answers.getAdapter().getCount());
        answers.performItemClick(null, 0, 0);
        // The next viewer receives keys for only the one remaining photo.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getStringArrayExtra("keys").length);
    }

    /** Answering an exam subject: its first question is asked for, a choice question gets four option tiles. */
    @Test
    public void theFirstQuestionOfAnExamSubjectIsShownWithItsOptions() throws Exception {
        // A first question of three, with no answer chosen yet.
        backend.answer(QUESTION, ok("{\"countSize\":\"3\",\"isCheck\":\"0\",\"isUploadAnswer\":\"0\",\"questionList\":[{\"questionId\":\"Q1\","
                + "\"tqName\":\"单选题\",\"content\":\"<p>1+1=?</p>\",\"showTypeId\":\"1\",\"userAnswerOption\":\"\"}]}"));
        // isDone is a boolean extra on this screen.
        SelectSubjectExamActivity activity = Robolectric.buildActivity(SelectSubjectExamActivity.class, new Intent()
                .putExtra("examsubId", "S3").putExtra("isDone", false).putExtra("examName", "期中数学")).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Waits for the adapter to be set and for all four tiles.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

        // The intent's examsubId is sent as examSubID.
        assertEquals("S3", backend.last(QUESTION).params.get("examSubID"));
        // The first load asks for page 1.
        assertEquals("1", backend.last(QUESTION).params.get("currPage"));
        // The title is the examName extra.
        assertEquals("期中数学", text(activity, R.id.tv_commonTitle));
        // The first tile is lettered A.
        assertEquals("A", text(grid.getAdapter().getView(0, null, grid), R.id.tv_answer_option));
    }

    /** An answer sheet whose upload fails stays open, the chosen answer kept for another try. */
    @Test
    public void aFailedAnswerSheetUploadKeepsTheScreenOpen() throws Exception {
        // A count of one makes this question the last one.
        backend.answer(QUESTION, ok("{\"countSize\":\"1\",\"isCheck\":\"0\",\"isUploadAnswer\":\"0\",\"questionList\":[{\"questionId\":\"Q1\","
                + "\"tqName\":\"单选题\",\"content\":\"<p>1+1=?</p>\",\"showTypeId\":\"1\",\"userAnswerOption\":\"\"}]}"));
        final SelectSubjectExamActivity activity = Robolectric.buildActivity(SelectSubjectExamActivity.class, new Intent()
                .putExtra("examsubId", "S3").putExtra("isDone", false).putExtra("examName", "期中数学")).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Clicks a view the adapter builds for position 1; its click handler marks item 1 as
        // selected.
        grid.getAdapter().getView(1, null, grid).performClick();
        // No answer is set for the upload path, so the upload fails.
        activity.findViewById(R.id.btn_over_answer).performClick();
        waitFor(() -> "上传试卷失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The selection made before the failed upload is still kept.
        assertTrue(((AnswerUi) grid.getAdapter().getItem(1)).isSelected());
    }

    /** A submitted exam: a five-option question shows all five tiles, the student's answer E marked. */
    @Test
    public void aSubmittedFiveOptionQuestionMarksTheStudentsAnswerE() throws Exception {
        StringBuilder options = new StringBuilder();
        // Builds a JSON array of five options with ids 0 to 4 and contents 1 to 5. Its quotes are
        // escaped with backslashes because the array is placed as a string inside answerOption.
        // The first element is therefore {\"id\":\"0\",\"content\":\"1\"}, and the closing bracket
        // is added where the string is used.
        for (int i = 0; i < 5; i++) {
            options.append(i == 0 ? "[" : ",").append("{\\\"id\\\":\\\"").append(i).append("\\\",\\\"content\\\":\\\"").append(i + 1).append("\\\"}");
        }
        // userAnswerOption 4 is the fifth option's id, and isUploadAnswer 1 marks the sheet as
        // submitted.
        backend.answer(QUESTION, ok("{\"countSize\":\"1\",\"isCheck\":\"0\",\"isUploadAnswer\":\"1\",\"questionList\":[{\"questionId\":\"Q1\","
                + "\"content\":\"<p>第五个数?</p>\",\"showTypeId\":\"1\",\"userAnswerOption\":\"4\",\"answerOption\":\"" + options + "]\"}]}"));
        // isDone true opens the sheet for a submitted exam.
        SelectSubjectExamActivity activity = Robolectric.buildActivity(SelectSubjectExamActivity.class, new Intent()
                .putExtra("examsubId", "S3").putExtra("isDone", true).putExtra("examName", "期中数学")).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid);
        // All five options become tiles, not the default four.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

        // Tiles are lettered by position, so position 4 shows E.
        assertEquals("E", text(grid.getAdapter().getView(4, null, grid), R.id.tv_answer_option));
        // The tile whose id matches userAnswerOption is the one marked selected.
        assertTrue(((AnswerUi) grid.getAdapter().getItem(4)).isSelected());
    }
}
