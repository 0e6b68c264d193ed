/*
 * Tests CorrectingHomeworkActivity, which grades one student's hand-marked questions and then
 * loads the next student from the list it was given. Each test builds its own backend with the
 * student's answers and opens the screen at index 0 of the students list, with relid 71. It then
 * waits for the answer cards and the image counter. The first test marks both hand-graded
 * questions and checks each CORRECT request and the switch to the second student; the second
 * checks that a student with nothing to grade ignores a mark.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CorrectingHomeworkActivityTest {

    private static final String ANSWERS = "/m/queryQuesInfoForAnswerBase.se";
    private static final String CORRECT = "/m/correctHomeWork.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Sets only userID and userName, by direct field access; these are the only fields the tests
     * here give a student.
     */
    private static StudentAnswerList student(String id, String name) {
        StudentAnswerList student = new StudentAnswerList();
        student.userID = id;
        student.userName = name;
        return student;
    }

    @Test
    public void gradingEveryQuestionMovesOnToTheNextStudent() throws Exception {
        signInTeacher();
        // Only the questions of show types 3 and 5 are graded by hand.
        backend = new BackendStandIn().answer(ANSWERS, ok("{\"imageUrls\":\"http://127.0.0.1:18321/img/1.png\","
                + "\"homeworkQuestionList\":[{\"questionId\":\"q1\",\"showTypeId\":\"3\",\"aid\":\"a1\",\"correctResult\":\"0\"},"
                + "{\"questionId\":\"q2\",\"showTypeId\":\"1\",\"aid\":\"a2\",\"correctResult\":\"3\"},"
                + "{\"questionId\":\"q3\",\"showTypeId\":\"5\",\"aid\":\"a3\",\"correctResult\":\"0\"}]}"))
                .answer(CORRECT, ok("{}")).begin();
        // Two students, so finishing the first leaves a next one to load.
        ArrayList<StudentAnswerList> students = new ArrayList<>();
        students.add(student("1001", "李雷"));
        students.add(student("1002", "韩梅梅"));
        // As SubmitHomeWorkInfoActivity opens it from a student's answers.
        Intent intent = new Intent().putExtra("index", 0).putExtra("selectstudent", 0).putExtra("type", "1")
                .putExtra("showstudent", (Serializable) students.get(0)).putExtra("students", students).putExtra("relid", "71");
        final CorrectingHomeworkActivity activity = Robolectric.buildActivity(CorrectingHomeworkActivity.class, intent).setup().get();
        final GridView cards = (GridView) activity.findViewById(R.id.gv_answer);
        // Only q1 and q3 get cards; the show type 1 question is left out.
        waitFor(() -> cards.getAdapter().getCount() == 2);
        // The second card reads 3, which is q3's place among all three questions, not its place
        // among the cards.
        assertEquals("3", ((TextView) cards.getAdapter().getView(1, null, cards).findViewById(R.id.tv_anwser)).getText().toString());
        // One image URL gives 1/1.
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.tv_curr_img_number)).getText().toString());

        // Marking right grades the first open card, a1, with answerRight 3; q3 is still open, so
        // the toast appears and the student stays.
        activity.findViewById(R.id.answer_correct).performClick();
        waitFor(() -> ShadowToast.showedToast("还有未批改的题"));
        assertEquals("a1", backend.last(CORRECT).params.get("answerId"));
        assertEquals("3", backend.last(CORRECT).params.get("answerRight"));

        // Marking wrong grades a3 with answerRight 1; with nothing left open, the screen requests
        // the next student's answers, for userID 1002.
        activity.findViewById(R.id.answer_wrong).performClick();
        waitFor(() -> "1002".equals(backend.last(ANSWERS).params.get("userID")));
        assertEquals("a3", backend.last(CORRECT).params.get("answerId"));
        assertEquals("1", backend.last(CORRECT).params.get("answerRight"));
        assertEquals("韩梅梅", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The relid extra is sent as relId on the answers request.
        assertEquals("71", backend.last(ANSWERS).params.get("relId"));
    }

    @Test
    public void aStudentWithNothingToGradeByHandTakesNoMark() throws Exception {
        signInTeacher();
        // Two comma-separated URLs give two images, so the counter reads 1/2; the only question is
        // show type 1, so no card is built.
        backend = new BackendStandIn().answer(ANSWERS, ok("{\"imageUrls\":\"http://127.0.0.1:18321/img/1.png,http://127.0.0.1:18321/img/2.png\","
                + "\"homeworkQuestionList\":[{\"questionId\":\"q2\",\"showTypeId\":\"1\",\"aid\":\"a2\",\"correctResult\":\"3\"}]}")).begin();
        ArrayList<StudentAnswerList> students = new ArrayList<>();
        students.add(student("1001", "李雷"));
        Intent intent = new Intent().putExtra("index", 0).putExtra("selectstudent", 0).putExtra("type", "1")
                .putExtra("showstudent", (Serializable) students.get(0)).putExtra("students", students).putExtra("relid", "71");
        final CorrectingHomeworkActivity activity = Robolectric.buildActivity(CorrectingHomeworkActivity.class, intent).setup().get();
        final TextView imageNumber = (TextView) activity.findViewById(R.id.tv_curr_img_number);
        waitFor(() -> "1/2".equals(imageNumber.getText().toString()));
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_answer)).getAdapter().getCount());

        // With no question to grade a mark is ignored.
        activity.findViewById(R.id.answer_correct).performClick();
        // CORRECT has no answer set in this test, and no request to it is made.
        assertNull(backend.last(CORRECT));
    }
}
