/*
 * Tests SubmitHomeWorkZInfoActivity, which shows one student's submitted photos with grading
 * buttons and moves through the students passed in its bundle. Each test starts its own backend
 * for the answer, grading and audio paths and opens the screen at one student through open. It
 * then waits until the photo counter, "current/total", matches the number of entries in
 * answerList. The first test grades the shown student and moves left. The second moves right twice
 * while answers arrive late and checks that only the latest student's answer is applied. tearDown
 * stops whichever backend the test started.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubmitHomeWorkZInfoActivityTest {

    private static final String ANSWER = "/m/homeworknew/getHomeworkInfo.se";
    private static final String LEVEL = "/m/homeworknew/checkPaperHomewokAnsewer.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the parcelable entry the screen receives: the id and name as fields, and the answer
     * id through its setter.
     */
    private static StudentAnswerList student(String id, String name, String answerId) {
        StudentAnswerList student = new StudentAnswerList();
        student.userID = id;
        student.userName = name;
        student.setHomeworkAnswerID(answerId);
        return student;
    }

    /** As ClassHomeworkInfoNewActivity opens a three-colour homework at a clicked student. */
    private static SubmitHomeWorkZInfoActivity open(String clicked, StudentAnswerList... students) {
        Bundle bundle = new Bundle();
        // The students' order in "list" decides who is to the left and to the right of whom.
        bundle.putParcelableArrayList("list", new ArrayList<>(Arrays.asList(students)));
        // "headImage" carries the userID of the student shown first.
        bundle.putString("headImage", clicked);
        // This relId is sent with every answer request.
        bundle.putString("relId", "74");
        return Robolectric.buildActivity(SubmitHomeWorkZInfoActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void theChosenStudentsPhotosAreGradedAndTheNeighbourOpens() throws Exception {
        signInTeacher();
        // The audio path gets an empty ok list, so the screen's audio request does not fail.
        backend = new BackendStandIn().answer(ANSWER, ok("{\"isSubmit\":\"1\",\"correctLevel\":\"0\","
                + "\"answerList\":[\"http://127.0.0.1:18321/img/1.png\",\"http://127.0.0.1:18321/img/2.png\"]}"))
                .answer(LEVEL, ok("{}")).answer("/m/homework/3/getAudioListByHomeworkAnswer.se", ok("{\"list\":[]}")).begin();
        // Opens at 1002, the second of two students, so 1001 is on its left.
        final SubmitHomeWorkZInfoActivity activity = open("1002", student("1001", "李雷", "a1"), student("1002", "韩梅梅", "a2"));
        final TextView number = (TextView) activity.findViewById(R.id.tv_curr_img_number);
        // "1/2" because answerList has two photos.
        waitFor(() -> "1/2".equals(number.getText().toString()));
        assertEquals("1002", backend.last(ANSWER).params.get("userId"));
        assertEquals("74", backend.last(ANSWER).params.get("relId"));

        // btn_l sends correctLevel "3" with the shown student's homeworkAnswerID.
        activity.findViewById(R.id.btn_l).performClick();
        waitFor(() -> "批改作业成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a2", backend.last(LEVEL).params.get("homeworkAnswerID"));
        assertEquals("3", backend.last(LEVEL).params.get("correctLevel"));
        // The graded mark shows after the grading answer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_pipan).getVisibility());

        // Moving left asks for the answer of 1001, the previous student.
        activity.findViewById(R.id.btn_left_move).performClick();
        waitFor(() -> "1001".equals(backend.last(ANSWER).params.get("userId")));
    }

    /** Moving on twice before the middle student's answer comes shows only the last student's answer and level. */
    @Test
    public void onlyTheStudentNowShownGetsTheAnswerThatComes() throws Exception {
        signInTeacher();
        String img = "\"http://127.0.0.1:18321/img/1.png\"";
        backend = new BackendStandIn().answer(ANSWER, ok("{\"isSubmit\":\"1\",\"correctLevel\":\"0\",\"answerList\":[" + img + "," + img + "," + img + "]}"))
                .answer("/m/homework/3/getAudioListByHomeworkAnswer.se", ok("{\"list\":[]}")).begin();
        // Opens at the first of three students.
        final SubmitHomeWorkZInfoActivity activity = open("1001", student("1001", "李雷", "a1"), student("1002", "韩梅梅", "a2"),
                student("1003", "王芳", "a3"));
        final TextView number = (TextView) activity.findViewById(R.id.tv_curr_img_number);
        waitFor(() -> "1/3".equals(number.getText().toString()));

        // The looper is not run between the two presses, so the middle student's answer (graded 3)
        // comes after the last student is shown.
        backend.answer(ANSWER, ok("{\"isSubmit\":\"1\",\"correctLevel\":\"3\",\"answerList\":[" + img + "," + img + "]}"));
        // The loop below sleeps without idling the looper until 1002's request has reached the
        // backend, so 1002's answer (two photos, level 3) cannot be applied yet.
        activity.findViewById(R.id.btn_right_move).performClick();
        while (!"1002".equals(backend.last(ANSWER).params.get("userId"))) Thread.sleep(20);
        // Registered after 1002's request was served, so only 1003's request gets this one-photo,
        // level-0 answer.
        backend.answer(ANSWER, ok("{\"isSubmit\":\"1\",\"correctLevel\":\"0\",\"answerList\":[" + img + "]}"));
        activity.findViewById(R.id.btn_right_move).performClick();
        while (!"1003".equals(backend.last(ANSWER).params.get("userId"))) Thread.sleep(20);
        // Gives both answers time to be posted before waitFor first idles the main looper.
        Thread.sleep(500);
        // "1/1" is 1003's single photo; "1/2" would mean 1002's answer had been applied last.
        waitFor(() -> "1/1".equals(number.getText().toString()));
        // The graded mark stays hidden, so 1002's level 3 was not applied to 1003.
        assertEquals(View.GONE, activity.findViewById(R.id.img_pipan).getVisibility());
    }
}
