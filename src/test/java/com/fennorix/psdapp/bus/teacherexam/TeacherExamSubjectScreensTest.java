package com.fennorix.psdapp.bus.teacherexam;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.teacherallsubject.TeacherScoreChartActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lecho.lib.hellocharts.view.LineChartView;
import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's exam subjects of the old bus version: an exam's subjects, a subject's scores, a student's score chart. */
@RunWith(RobolectricTestRunner.class)
public class TeacherExamSubjectScreensTest {

    /**
     * Started in setUp and stopped in tearDown; a test may replace it, and tearDown then stops the
     * replacement.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The host opens it with the exam: its subjects, each opening that subject's scores. */
    @Test
    public void anExamsSubjectOpensItsScores() throws Exception {
        // Registered after begin but before the activity is built, so the first request already
        // finds it.
        backend.answer("/m/examSubjectByTeacher.se", ok("{\"list\":[{\"examSubID\":\"s1\",\"subjectName\":\"数学\",\"examID\":\"e1\","
                + "\"subScore\":\"150\",\"classID\":\"301\",\"subjectID\":\"2\"}]}"));
        TeacherExamSubjectActivity activity = Robolectric.buildActivity(TeacherExamSubjectActivity.class,
                new Intent().putExtra("examId", "e1")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The adapter fills asynchronously; one subject means the answer has been shown.
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("e1", backend.last("/m/examSubjectByTeacher.se").params.get("examId"));
        assertEquals("2001", backend.last("/m/examSubjectByTeacher.se").params.get("userId"));
        assertEquals("数学", text(list.getAdapter().getView(0, null, list), R.id.item_text));
        // Clicking the only subject must start the detail screen, passing its examSubID as
        // ExamSubid and its full mark as subScore.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherExamSubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("ExamSubid"));
        assertEquals("150", next.getStringExtra("subScore"));
    }

    /** Every student's score of the subject in rank order; a student opens that student's page. */
    @Test
    public void aSubjectListsItsStudentsScores() throws Exception {
        // The pie in the list's header gets the answer: it must come after the frames that make
        // the header's pages, as over a network. The stand-in holds it until the pie is there.
        final CountDownLatch pieShown = new CountDownLatch(1);
        backend.stop();
        backend = new BackendStandIn() {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    // Holds each request until the pie exists or 15 seconds pass, so a missing pie
                    // slows the test rather than hanging it.
                    pieShown.await(15, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still serves, so the request is not dropped.
                    Thread.currentThread().interrupt();
                }
                return super.serve(session);
            }
        }.begin();
        backend.answer("/m/getExamSubjectAllStudentDetail.se", ok("{\"list\":[{\"userID\":\"3001\",\"trueName\":\"张三\",\"testScore\":\"140\"},"
                + "{\"userID\":\"3002\",\"trueName\":\"李四\",\"testScore\":\"70\"}]}"));
        Intent intent = new Intent().putExtra("ExamSubid", "s1").putExtra("Classid", "301").putExtra("ExamSubject", "数学")
                .putExtra("subjectID", "2").putExtra("subScore", "150");
        final TeacherExamSubjectDetailActivity activity = Robolectric.buildActivity(TeacherExamSubjectDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.examlistView);
        final int header = list.getHeaderViewsCount();
        // The held answer is released only once the header's pie view exists.
        waitFor(() -> activity.findViewById(R.id.pieChartView) != null);
        pieShown.countDown();
        // Two students after the header rows; positions below header belong to the header.
        waitFor(() -> list.getAdapter().getCount() == header + 2);

        assertEquals("s1", backend.last("/m/getExamSubjectAllStudentDetail.se").params.get("examSubID"));
        // header + 1 is the second student's row.
        View second = list.getAdapter().getView(header + 1, null, list);
        assertEquals("2", text(second, R.id.tv_rank));
        assertEquals("李四", text(second, R.id.tv_title));
        assertEquals("70", text(second, R.id.tv_score));
        // Clicking it opens the user page, with the student's userID as KEY_USER_ID.
        list.performItemClick(null, header + 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3002", next.getStringExtra("KEY_USER_ID"));
    }

    /** A subject's detail that another screen covered for a while still has its two chart pages when it comes back. */
    @Test
    public void aSubjectDetailKeepsItsChartPagesAfterAPause() throws Exception {
        Intent intent = new Intent().putExtra("ExamSubid", "s1").putExtra("Classid", "301").putExtra("ExamSubject", "数学")
                .putExtra("subjectID", "2").putExtra("subScore", "150");
        ActivityController<TeacherExamSubjectDetailActivity> controller =
                Robolectric.buildActivity(TeacherExamSubjectDetailActivity.class, intent).setup();
        final TeacherExamSubjectDetailActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.pieChartView) != null);

        // Pausing and resuming must leave the view pager with its two pages.
        controller.pause().resume();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** TeacherAllSubjectActivity's subject row: the student's scores drawn with room above and below; a point names its exam. */
    @Test
    public void aStudentsSubjectScoresAreCharted() throws Exception {
        backend.answer("/m/subjectScoreChangeStat.se", ok("{\"list\":[{\"examName\":\"月考\",\"personalScore\":\"72\"},"
                + "{\"examName\":\"期中\",\"personalScore\":\"95\"}]}"));
        final TeacherScoreChartActivity activity = Robolectric.buildActivity(TeacherScoreChartActivity.class,
                new Intent().putExtra("studentid", "3001").putExtra("subjectid", "2")).setup().get();
        final LineChartView chart = (LineChartView) activity.findViewById(R.id.lineChartView);
        // The viewport is set once the answer arrives: scores 72 and 95 give a top of 95 + 10 =
        // 105 and a bottom of 72 - 10 = 62.
        waitFor(() -> chart.getCurrentViewport().top == 105f);

        assertEquals(62f, chart.getCurrentViewport().bottom, 0f);
        assertEquals("3001", backend.last("/m/subjectScoreChangeStat.se").params.get("studentID"));
        assertEquals("2", backend.last("/m/subjectScoreChangeStat.se").params.get("subjectID"));
        chart.getOnValueTouchListener().onValueSelected(0, 1, null);
        assertEquals("期中", text(activity, R.id.exam_name));
    }
}
