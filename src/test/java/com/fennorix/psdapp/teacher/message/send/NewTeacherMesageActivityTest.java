/*
 * Covers composing and sending a notice. The composer starts ChoiceStudentActivity for a result;
 * the picker loads the teacher's classes and one class's students from the BackendStandIn, and its
 * result intent is handed back to the composer before submitting. Other tests cover a picker
 * opened with an unknown class id, a submit with no students picked, and a camera photo whose
 * result arrives after the composer is recreated. Media stands in for the system media provider so
 * that the camera flow's call gets an answer.
 */
package com.fennorix.psdapp.teacher.message.send;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
        // With only the parent box checked, the arrow starts the picker for a result. The recorded
        // request is kept because its intent serves both as the picker's launch intent and as the
        // key for receiveResult.
        screen.findViewById(R.id.lin_arrow_right_blue).performClick();
        assertNoIdLabels(screen.getWindow().getDecorView());
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChoiceStudentActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built from the composer's own intent, so every extra the composer set
        // reaches it.
        final ChoiceStudentActivity choice = Robolectric.buildActivity(ChoiceStudentActivity.class, pick.intent).setup().get();
        final ListView students = (ListView) choice.findViewById(R.id.listView);
        waitFor(() -> students.getAdapter().getCount() == 2);
        // The only loaded class, 301, becomes the picker's heading and later the classID that is
        // sent.
        assertEquals("初二(1)班", text(choice, R.id.tv_subject_name));
        assertNoIdLabels(choice.getWindow().getDecorView());
        assertEquals("韩梅梅", text(row(students, 1), R.id.tv_studentname));
        assertNoIdLabels(row(students, 1));
        // Select all marks both students, and OK then sets RESULT_OK with a result intent.
        choice.findViewById(R.id.check_studentall).performClick();
        choice.findViewById(R.id.but_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // Robolectric does not route results between activities built separately, so the picker's
        // result intent is delivered to the composer by hand.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());

        screen.findViewById(R.id.but_submit).performClick();
        // Sending is asynchronous, so waiting on isFinishing makes the checks run only after the
        // request has gone out.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BackendStandIn.Received sent = backend.last(SEND);
        // Receivers are the picked ids joined by commas in list order, 1001 then 1002; the
        // parent-only choice gives sendToParent 1 and sendToStudent 0.
        assertEquals("1001,1002", sent.params.get("receivers"));
        assertEquals("301", sent.params.get("classID"));
        assertEquals("1", sent.params.get("sendToParent"));
        assertEquals("0", sent.params.get("sendToStudent"));
        assertEquals("家长会", sent.params.get("title"));
    }

    @Test
    public void aClassIdMatchingNoLoadedClassStillListsTheStudents() throws Exception {
        // classid 999 matches no loaded class (only 301 is answered), yet the students request
        // still uses it and both students appear.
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
        // Checking the student box without picking anyone stops the submit at a toast, before any
        // request is sent.
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertNull(backend.last(SEND));
    }

    /** The phone's media index, which scans the file a camera intent names as its output. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // call answers any method by returning its arg path as a file Uri under EXTRA_STREAM;
            // every other operation returns null or 0, and onCreate always succeeds.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRebuiltIsAdded() throws Exception {
        // Registering Media under MediaStore.AUTHORITY sends calls on the media authority to it
        // for this test.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ActivityController<NewTeacherMesageActivity> controller = Robolectric.buildActivity(NewTeacherMesageActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.but_addcamera).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The camera intent's EXTRA_OUTPUT names the file the composer expects; the test creates
        // that file itself because no camera runs.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        photo.createNewFile();

        // The system may rebuild the screen while the camera app is in front.
        NewTeacherMesageActivity rebuilt = controller.recreate().get();
        // The result reaches the rebuilt instance with no data intent, so the photo can only be
        // found through the output path chosen before recreate; the grid then reports two entries.
        shadowOf(rebuilt).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, ((GridView) rebuilt.findViewById(R.id.gv_new_message)).getAdapter().getCount());
    }
}
