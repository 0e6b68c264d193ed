/*
 * Tests SubmitHomeWorkInfoActivity, opened with a parcelable list of students, headImage naming
 * the userID to show, relId and type. For the shown student it requests ANSWERS, then SPEECHES by
 * homeworkAnswerID and QUESTION for the question being corrected. Marking a question posts to
 * CORRECT. Once none is left open, it posts OVER for that student and loads the next one, hiding
 * the pager until the new answers arrive. setUp answers all five paths, and two tests swap the
 * ANSWERS answer to change what a student has to correct.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitHomeWorkInfoActivityTest {

    private static final String ANSWERS = "/m/queryQuesInfoForAnswerBase.se";
    private static final String QUESTION = "/m/ques/getQuesFragment.se";
    private static final String SPEECHES = "/m/homework/3/getAudioListByHomeworkAnswer.se";
    private static final String CORRECT = "/m/correctHomeWork.se";
    private static final String OVER = "/m/checkHomeworkAnswerOver.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // By default a student has two images, one show type 1 question and one show type 3
        // question still at correctResult 0; QUESTION returns an answer containing 42.
        backend = new BackendStandIn()
                .answer(ANSWERS, ok("{\"imageUrls\":\"a/1.jpg,a/2.jpg\",\"homeworkQuestionList\":["
                        + "{\"questionId\":\"q1\",\"showTypeId\":\"1\",\"aid\":\"a1\",\"correctResult\":\"3\"},"
                        + "{\"questionId\":\"q2\",\"showTypeId\":\"3\",\"aid\":\"a2\",\"correctResult\":\"0\"}]}"))
                .answer(QUESTION, ok("{\"answer\":\"<p>42</p>\",\"analytical\":\"\",\"showTypeId\":\"3\"}"))
                .answer(SPEECHES, ok("{\"list\":[{\"id\":\"s1\",\"audioUrl\":\"v/1.mp3\",\"time\":\"5\"}]}"))
                .answer(CORRECT, ok("{}"))
                .answer(OVER, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Uses setters, and also sets homeworkAnswerID, which the SPEECHES and OVER requests carry.
     */
    private static StudentAnswerList student(String id, String name, String answerId) {
        StudentAnswerList s = new StudentAnswerList();
        s.setUserID(id);
        s.setUserName(name);
        s.setHomeworkAnswerID(answerId);
        return s;
    }

    @Test
    public void correctingTheLastOpenQuestionSubmitsTheStudentAndMovesOn() throws Exception {
        // The class homework screen opens it for the tapped student of the not-corrected list.
        SubmitHomeWorkInfoActivity activity = openForTwoStudents();
        final TextView pages = (TextView) activity.findViewById(R.id.tv_curr_img_number);
        // The question is asked for only once the answers are shown.
        waitFor(() -> "1/2".equals(pages.getText().toString()) && backend.last(SPEECHES) != null
                && backend.last(QUESTION) != null);

        // one exam question to correct, one objective card, and the student's voice comment
        assertEquals(1, ((GridView) activity.findViewById(R.id.tgv_exam)).getAdapter().getCount());
        assertEquals(1, ((GridView) activity.findViewById(R.id.gv_answer_card)).getAdapter().getCount());
        // Voice comments are requested with the shown student's homeworkAnswerID, h1 for 5001.
        assertEquals("h1", backend.last(SPEECHES).params.get("homeworkAnswerID"));
        // The question fetched is q2, the one still open, not q1.
        assertEquals("q2", backend.last(QUESTION).params.get("questionId"));

        // select_homework_succeed marks the open question right.
        activity.findViewById(R.id.select_homework_succeed).performClick();
        waitFor(() -> backend.last(OVER) != null);
        // a2 is graded with answerRight 3, and as it was the last open question, the student's h1
        // is closed through OVER.
        assertEquals("a2", backend.last(CORRECT).params.get("answerId"));
        assertEquals("3", backend.last(CORRECT).params.get("answerRight"));
        assertEquals("h1", backend.last(OVER).params.get("homeworkAnswerID"));
        // the next student's answers are asked for
        // The pager is hidden while they load, and shows again with their answer.
        waitFor(() -> "5002".equals(backend.last(ANSWERS).params.get("userID"))
                && activity.findViewById(R.id.pager_zhu_homework).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theNextStudentIsCorrectedFromTheFirstQuestion() throws Exception {
        // Replaced before the activity is built, and never changed afterwards, so both students
        // get two open questions, q2 and q3.
        backend.answer(ANSWERS, ok("{\"imageUrls\":\"a/1.jpg\",\"homeworkQuestionList\":["
                + "{\"questionId\":\"q2\",\"showTypeId\":\"3\",\"aid\":\"a2\",\"correctResult\":\"0\"},"
                + "{\"questionId\":\"q3\",\"showTypeId\":\"3\",\"aid\":\"a3\",\"correctResult\":\"0\"}]}"));
        final SubmitHomeWorkInfoActivity activity = openForTwoStudents();
        final GridView exams = (GridView) activity.findViewById(R.id.tgv_exam);
        waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() == 2);

        // The first mark grades q2 and leaves q3 open, hence the toast.
        activity.findViewById(R.id.select_homework_succeed).performClick();
        waitFor(() -> ShadowToast.showedToast("还有未批改的题"));
        // The second mark grades q3 and completes 5001, so 5002 is loaded.
        activity.findViewById(R.id.select_homework_succeed).performClick();
        waitFor(() -> "5002".equals(backend.last(ANSWERS).params.get("userID"))
                && activity.findViewById(R.id.pager_zhu_homework).getVisibility() == View.VISIBLE);
        assertEquals("a3", backend.last(CORRECT).params.get("answerId"));

        // The next student's first card is the one highlighted, and the one a mark goes to.
        activity.findViewById(R.id.select_homework_mistake).performClick();
        // select_homework_mistake sends answerRight 1; waiting on that value separates this
        // request from the earlier ones, which sent 3.
        waitFor(() -> "1".equals(backend.last(CORRECT).params.get("answerRight")));
        // The mark lands on a2, the new student's first card, not on a position left over from the
        // previous student.
        assertEquals("a2", backend.last(CORRECT).params.get("answerId"));
    }

    /** As the class homework screen opens it for the first of two students. */
    private static SubmitHomeWorkInfoActivity openForTwoStudents() {
        ArrayList<StudentAnswerList> students = new ArrayList<>();
        students.add(student("5001", "韩梅梅", "h1"));
        students.add(student("5002", "李雷", "h2"));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", students);
        // headImage is the userID of the student to show first; 5001 matches the first entry.
        bundle.putString("headImage", "5001");
        bundle.putString("relId", "71");
        bundle.putString("type", "1");
        // All extras travel in one Bundle, under the same keys ClassHomeworkInfoNewActivity puts
        // on the intent it starts.
        return Robolectric.buildActivity(SubmitHomeWorkInfoActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void theNextStudentsQuestionIsTheOneShown() throws Exception {
        SubmitHomeWorkInfoActivity activity = openForTwoStudents();
        final WebView question = (WebView) activity.findViewById(R.id.web_question);
        // The question body goes into the WebView through loadDataWithBaseURL; 42 comes from the
        // answer field of the QUESTION reply.
        waitFor(() -> shadowOf(question).getLastLoadDataWithBaseURL() != null
                && shadowOf(question).getLastLoadDataWithBaseURL().data.contains("42"));
        // The next student's one question to correct is another one.
        backend.answer(ANSWERS, ok("{\"imageUrls\":\"a/1.jpg\",\"homeworkQuestionList\":["
                + "{\"questionId\":\"q5\",\"showTypeId\":\"3\",\"aid\":\"a5\",\"correctResult\":\"0\"}]}"));
        // Marking q2, the only open question, finishes 5001 and loads 5002 with the swapped
        // answer.
        activity.findViewById(R.id.select_homework_succeed).performClick();
        // The question is fetched again for q5, so the shown question follows the new student
        // instead of staying on q2.
        waitFor(() -> "q5".equals(backend.last(QUESTION).params.get("questionId")));
    }
}
