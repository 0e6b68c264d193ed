package com.fennorix.psdapp.teacher.message.send;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a notice from the teaching tab's menu: the students are picked on their own screen,
 * then the notice goes to them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTeacherMesageActivityTest {

    private static final String CLASSES = "/m/userClass.se";
    private static final String STUDENTS = "/m/loadClassStudent.se";
    private static final String SEND = "/m/sendNoticeSomePeople.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        backend = new BackendStandIn()
                .answer(CLASSES, ok("{\"userClass\":[{\"classID\":\"301\",\"className\":\"初二(1)班\"}]}"))
                .answer(STUDENTS, ok("{\"classStudents\":[{\"userID\":\"1001\",\"trueName\":\"李雷\"},"
                        + "{\"userID\":\"1002\",\"trueName\":\"韩梅梅\"}]}"))
                .answer(SEND, ok("{}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aNoticeGoesToTheStudentsPickedForIt() throws Exception {
        // Actions code 13 opens it with a plain intent.
        NewTeacherMesageActivity screen = Robolectric.buildActivity(NewTeacherMesageActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.et_message_title)).setText("家长会");
        ((EditText) screen.findViewById(R.id.et_messagetext)).setText("周五下午三点");
        ((CheckBox) screen.findViewById(R.id.check_patriarch)).setChecked(true);
        screen.findViewById(R.id.lin_arrow_right_blue).performClick();
        assertNoIdLabels(screen.getWindow().getDecorView());
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChoiceStudentActivity.class.getName(), pick.intent.getComponent().getClassName());

        final ChoiceStudentActivity choice = Robolectric.buildActivity(ChoiceStudentActivity.class, pick.intent).setup().get();
        final ListView students = (ListView) choice.findViewById(R.id.listView);
        waitFor(() -> students.getAdapter().getCount() == 2);
        assertEquals("初二(1)班", text(choice, R.id.tv_subject_name));
        assertNoIdLabels(choice.getWindow().getDecorView());
        assertEquals("韩梅梅", text(row(students, 1), R.id.tv_studentname));
        assertNoIdLabels(row(students, 1));
        choice.findViewById(R.id.check_studentall).performClick();
        choice.findViewById(R.id.but_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());

        screen.findViewById(R.id.but_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BackendStandIn.Received sent = backend.last(SEND);
        assertEquals("1001,1002", sent.params.get("receivers"));
        assertEquals("301", sent.params.get("classID"));
        assertEquals("1", sent.params.get("sendToParent"));
        assertEquals("0", sent.params.get("sendToStudent"));
        assertEquals("家长会", sent.params.get("title"));
    }

    @Test
    public void aClassIdMatchingNoLoadedClassStillListsTheStudents() throws Exception {
        Intent intent = new Intent().putExtra("studentids", "").putExtra("classid", "999");
        final ChoiceStudentActivity choice = Robolectric.buildActivity(ChoiceStudentActivity.class, intent).setup().get();
        final ListView students = (ListView) choice.findViewById(R.id.listView);
        waitFor(() -> students.getAdapter().getCount() == 2);
        assertEquals("999", backend.last(STUDENTS).params.get("classID"));
    }

    @Test
    public void aNoticeWithoutStudentsIsNotSent() throws Exception {
        NewTeacherMesageActivity screen = Robolectric.buildActivity(NewTeacherMesageActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.et_message_title)).setText("家长会");
        ((EditText) screen.findViewById(R.id.et_messagetext)).setText("周五下午三点");
        ((CheckBox) screen.findViewById(R.id.check_student)).setChecked(true);
        screen.findViewById(R.id.but_submit).performClick();
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(SEND));
    }
}
