package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A student's exam papers in the old bus version: answering, uploading and viewing them. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperScreensTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Every test here runs signed in.
        MyInfoTestSupport.signIn();
        // Started with no data directory, so it has no answers until a test sets them.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        // Stopped after each test, whether it passed or failed.
        backend.stop();
    }

    /** StudentExamPaperActivity's answer button: the first question, four option tiles, the next question open. */
    @Test
    public void aPapersFirstQuestionIsShownWithItsOptions() throws Exception {
        // One single-choice question out of a count of two, neither checked nor uploaded yet.
        backend.answer("/m/queryHomeworkInfoByIDOrgType.se", ok("{\"countSize\":\"2\",\"isCheck\":\"0\",\"isUploadAnswer\":\"0\","
                + "\"questionList\":[{\"questionId\":\"Q1\",\"tqName\":\"单选题\",\"content\":\"<p>1+1=?</p>\",\"showTypeId\":\"1\"}]}"));
        // Built with only the homework id as an extra.
        ExamPagerTypeActivity activity = Robolectric.buildActivity(ExamPagerTypeActivity.class,
                new Intent().putExtra("HOMEWORK_ID", "101536")).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid);
        final View next = activity.findViewById(R.id.btn_next_homework);
        // The next button is enabled only after the question page has loaded, so its state serves
        // as the load signal.
        waitFor(() -> next.isEnabled());

        assertEquals("101536", backend.last("/m/queryHomeworkInfoByIDOrgType.se").params.get("homeworkId"));
        // The first load asks for page 1 of the homework id taken from the intent.
        assertEquals("1", backend.last("/m/queryHomeworkInfoByIDOrgType.se").params.get("currPage"));
        // A single-choice question gets four option tiles, even though the answer lists no
        // options.
        assertEquals(4, grid.getAdapter().getCount());
        // On the first question there is no previous question to go back to.
        assertFalse(activity.findViewById(R.id.btn_previous_homework).isEnabled());
        // The finish-answering button stays hidden while another question follows; countSize 2
        // guarantees one does.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_over_answer).getVisibility());
    }

    /** An upload of the answers that fails leaves the answering screen open, its answers kept for another try. */
    @Test
    public void aFailedAnswerUploadKeepsTheScreenOpen() throws Exception {
        // A count of one makes this question the last one.
        backend.answer("/m/queryHomeworkInfoByIDOrgType.se", ok("{\"countSize\":\"1\",\"isCheck\":\"0\",\"isUploadAnswer\":\"0\","
                + "\"questionList\":[{\"questionId\":\"Q1\",\"tqName\":\"单选题\",\"content\":\"<p>1+1=?</p>\",\"showTypeId\":\"1\"}]}"));
        // isDone is passed here as the string "1".
        final ExamPagerTypeActivity activity = Robolectric.buildActivity(ExamPagerTypeActivity.class,
                new Intent().putExtra("HOMEWORK_ID", "101536").putExtra("isDone", "1")).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Four tiles mean the question has been drawn.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // No answer is set for the upload path, so the upload fails.
        activity.findViewById(R.id.btn_over_answer).performClick();
        waitFor(() -> "上传作业答案失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the screen must still be open.
        assertFalse(activity.isFinishing());
    }

    /** The host opens it with the exam subject: the add tile opens the photo choice, the upload sends and closes with 300. */
    @Test
    public void thePaperUploadSendsTheExamSubjectAndCloses() throws Exception {
        // An empty ok body is enough for the upload to count as a success.
        backend.answer("/m/saveExamAnswer.se", ok("{}"));
        final ExamUploadPaperOfStudentActivity activity = Robolectric.buildActivity(ExamUploadPaperOfStudentActivity.class,
                new Intent().putExtra("ExamSubID", "ES2")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_notice_exam_image);
        // Position 0 of the image grid is the add tile while no photo has been added.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectPicSourcePanel).getVisibility());
        // Cancel closes the panel without choosing a photo, so the upload carries no images.
        activity.findViewById(R.id.but_cancel).performClick();

        activity.findViewById(R.id.btn_uploadpaper).performClick();
        waitFor(() -> activity.isFinishing());
        // 300 is the result code the host receives after an upload.
        assertEquals(300, shadowOf(activity).getResultCode());
        assertEquals("ES2", backend.last("/m/saveExamAnswer.se").params.get("examSubID"));
        // With no photos, the urls param is still sent, but empty.
        assertEquals("", backend.last("/m/saveExamAnswer.se").params.get("urls"));
    }

    /** The host opens it with the exam: a handed-in exam shows its question and answer images, the upload panel hidden. */
    @Test
    public void aHandedInExamShowsItsAnswers() throws Exception {
        // isSubmit 1 marks the exam as handed in; the answer holds one question image and two
        // answer images.
        backend.answer("/m/homeworknew/getHomeworkInfo.se", ok("{\"name\":\"物理小测\",\"subjectname\":\"物理\",\"deadlineTime\":\"2026-12-01\","
                + "\"homeworkDescribe\":\"<p>第一章</p>\",\"getType\":\"0\",\"homeworkList\":[\"q/1.jpg\"],"
                + "\"isSubmit\":\"1\",\"answerList\":[\"a/1.jpg\",\"a/2.jpg\"]}"));
        final ExamUnfinishedDetailOfStudentActivity activity = Robolectric.buildActivity(ExamUnfinishedDetailOfStudentActivity.class,
                new Intent().putExtra("HOMEWORK_ID", "H6")).setup().get();
        // The title appears once the detail answer has been applied.
        waitFor(() -> "物理小测".equals(text(activity, R.id.tv_homework_title)));

        // This screen sends the intent's homework id as relId.
        assertEquals("H6", backend.last("/m/homeworknew/getHomeworkInfo.se").params.get("relId"));
        // The subject name is shown after a 科目: prefix.
        assertEquals("科目:物理", text(activity, R.id.tv_homework_subject));
        assertEquals(1, ((GridView) activity.findViewById(R.id.gv_homework_qimg)).getAdapter().getCount());
        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_homework_aimg)).getAdapter().getCount());
        // A handed-in exam hides the upload panel.
        assertEquals(View.GONE, activity.findViewById(R.id.operUploadPanel).getVisibility());
    }

    /** The sample paper screen: its answer button opens the answering screen; an empty score is refused. */
    @Test
    public void theSamplePaperOpensTheAnsweringScreen() {
        // Built with an empty intent, so the homework id seen later comes from the screen itself.
        StudentExamPaperActivity activity = Robolectric.buildActivity(StudentExamPaperActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.btn_reply_question).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPagerTypeActivity.class.getName(), next.getComponent().getClassName());
        // The answering screen receives homework id 101536.
        assertEquals("101536", next.getStringExtra("HOMEWORK_ID"));

        // The score field sits in the list's last header (the first is the pull-to-refresh one).
        ListView list = (ListView) activity.findViewById(R.id.lv_my_answer);
        // getHeaderViewsCount() minus 1 is the last header's adapter position; with two headers,
        // for example, that is position 1.
        View head = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        // The editor tap switches the score field to editable.
        head.findViewById(R.id.iv_editor).performClick();
        assertTrue(head.findViewById(R.id.et_score).isEnabled());
        // Saving while the field is still empty is refused with a toast.
        head.findViewById(R.id.iv_update).performClick();
        assertEquals("成绩不能录入为空", ShadowToast.getTextOfLatestToast());
    }

    /** StudentExamPaperActivity's image tap: the viewer opens at the tapped image and counts the pages. */
    @Test
    public void theImageViewerCountsItsPages() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(BackendStandIn.address() + "p/1.jpg",
                BackendStandIn.address() + "p/2.jpg", BackendStandIn.address() + "p/3.jpg"));
        // position 1 opens the viewer at the second image.
        PicScanActivity activity = Robolectric.buildActivity(PicScanActivity.class, new Intent()
                .putStringArrayListExtra("img_urls", urls).putExtra("position", 1)).setup().get();
        assertEquals("查看图片", text(activity, R.id.tv_title));
        // The counter shows the position plus one over the count, so position 1 of 3 shows 2/3.
        assertEquals("2/3", text(activity, R.id.textView));
        ((ViewPager) activity.findViewById(R.id.viewPage)).setCurrentItem(2);
        // Paging to index 2 updates the counter to 3/3.
        assertEquals("3/3", text(activity, R.id.textView));
    }

    /** Screens of this version with no content of their own yet: the host can open each. */
    @Test
    public void theEmptyExamScreensOpen() {
        // Each screen must not be finishing once setup has run.
        assertFalse(Robolectric.buildActivity(ExamPagerInfoActivity.class, new Intent()).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(ExamQuestionInfoActivity.class, new Intent()
                .putExtra("SUBJECT_ID", "10011").putExtra("SUBJECT_NAME", "数学")).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(ExamUnfinishedDetailOfTeachActivity.class, new Intent()).setup().get().isFinishing());
    }
}
