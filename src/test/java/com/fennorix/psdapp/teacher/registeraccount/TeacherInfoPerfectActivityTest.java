/*
 * One activity serves as two list pickers, chosen by the choice_type extra: 101 lists subjects for
 * a stage, and 103 lists textbook versions for a stage and subject. Each test builds it with the
 * intent the registration step would send. It waits for the list adapter to fill from the
 * BackendStandIn answers, then checks the title and the query parameter sent. Finally it taps a
 * row and reads the result intent the activity finishes with.
 */
package com.fennorix.psdapp.teacher.registeraccount;

import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The subject and textbook pickers the second registration step opens for a new teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherInfoPerfectActivityTest {

    private static final String SUBJECTS = "/m/getBaseNewSubject.se";
    private static final String BOOKS = "/m/getNewBookVersion.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // Two subjects are answered so a tap on the second row shows the picker returns that row's
        // values. Position 1 is 英语 with subjectId 3, not the first entry.
        backend = new BackendStandIn()
                .answer(SUBJECTS, ok("{\"list\":[{\"subjectId\":\"2\",\"subjectName\":\"数学\"},{\"subjectId\":\"3\",\"subjectName\":\"英语\"}]}"))
                .answer(BOOKS, ok("{\"list\":[{\"bookVersionId\":\"51\",\"bookVersionName\":\"人教版\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePickedSubjectGoesBackToTheRegistration() throws Exception {
        // TeacherRegisterSecondStepActivity.chooseSubject passes the stage as departmentId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherInfoPerfectActivity.class)
                .putExtra("choice_type", 101).putExtra("departmentId", "20203");
        TeacherInfoPerfectActivity screen = Robolectric.buildActivity(TeacherInfoPerfectActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_userinfo);
        // The list fills only after the backend answers, so rows are read only once both subjects
        // are in the adapter.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("学科选择", text(screen, R.id.tv_com_title));
        assertEquals("英语", text(row(list, 1), R.id.tv_listView));
        // The departmentId extra reaches the subject request unchanged.
        assertEquals("20203", backend.last(SUBJECTS).params.get("departmentId"));

        // The item click alone has to finish the screen and set the result. Both id and name are
        // returned, so the second step can show the name without another request.
        list.performItemClick(null, 1, 1);
        assertTrue(screen.isFinishing());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("3", picked.getStringExtra("subjectId"));
        assertEquals("英语", picked.getStringExtra("subjectName"));
    }

    @Test
    public void textbooksAreAskedForTheStageAndSubject() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherInfoPerfectActivity.class)
                .putExtra("choice_type", 103).putExtra("departmentId", "20203").putExtra("subjectId", "2");
        TeacherInfoPerfectActivity screen = Robolectric.buildActivity(TeacherInfoPerfectActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_userinfo);
        // One textbook is answered, so the wait ends when the adapter holds exactly one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("教材版本选择", text(screen, R.id.tv_com_title));
        assertEquals("2", backend.last(BOOKS).params.get("subjectId"));

        list.performItemClick(null, 0, 0);
        // Only the id of the tapped version, 51, is checked in the result.
        assertEquals("51", shadowOf(screen).getResultIntent().getStringExtra("bookId"));
    }
}
