/*
 * Checks the screen that lists students who watched a weekly video course homework. Robolectric
 * builds the activity with the relId and homeworkName extras, a BackendStandIn answers the
 * course-list request, and the test waits for the count label to fill before it checks the label,
 * the title and the relId the request sent.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.content.Intent;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LearnedCourseListActivityTest {

    private static final String COURSES = "/m/getLearnedCourseList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // Two students come back, so the count label must end in (2); their watchDuration values
        // play no part in the checks.
        backend = new BackendStandIn().answer(COURSES, ok("{\"list\":["
                + "{\"userId\":5001,\"trueName\":\"韩梅梅\",\"watchDuration\":95},"
                + "{\"userId\":5002,\"trueName\":\"李雷\",\"watchDuration\":30}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theStudentsWhoStudiedTheCourseAreCounted() throws Exception {
        // A class's homework list opens it for a VIDEO_ZZT homework with the relation id.
        Intent intent = new Intent().putExtra("relId", "71").putExtra("homeworkName", "初二(1)班");
        LearnedCourseListActivity activity = Robolectric.buildActivity(LearnedCourseListActivity.class, intent).setup().get();
        final TextView count = (TextView) activity.findViewById(R.id.tv_study_count);
        // The list loads off the main thread, so the label stays empty until the answer arrives;
        // waiting for non-empty text keeps the check from reading the label too early.
        waitFor(() -> count.getText().length() > 0);

        assertEquals("已学习该周周通课程的学生(2)", count.getText().toString());
        assertEquals("初二(1)班的作业", ((TextView) activity.findViewById(R.id.tv_com_title)).getText().toString());
        // The relId extra reaches the course request unchanged.
        assertEquals("71", backend.last(COURSES).params.get("relId"));
    }
}
