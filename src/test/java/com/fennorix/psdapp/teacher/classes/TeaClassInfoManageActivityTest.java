/*
 * Opens both TeaClassInfoManageActivity classes with classId "501" and checks the contacts request
 * and what the screen shows. setUp signs in through MyInfoTestSupport and starts a BackendStandIn
 * whose default answer is an empty contact list. A test may replace that answer before building
 * its screen, and tearDown stops the backend after every test.
 */
package com.fennorix.psdapp.teacher.classes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The class management screen, in its teacher and its student copy: both share one layout and ask
 * for the class's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaClassInfoManageActivityTest {

    private static final String CONTACTS = "/m/contactsinfo/queryClassContactList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The empty list is only the default; a test that calls answer() again before building its
        // screen gets its own list on the first request.
        backend = new BackendStandIn().answer(CONTACTS, ok("{\"list\":[]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTeachersCopyAsksForTheClassContacts() throws Exception {
        contactsAskedFor(TeaClassInfoManageActivity.class);
    }

    @Test
    public void theStudentsCopyAsksForTheClassContacts() throws Exception {
        contactsAskedFor(com.fennorix.psdapp.student.classes.teaclassinfo.TeaClassInfoManageActivity.class);
    }

    @Test
    public void aContactWithNoSubjectNameShowsInTheGridWithNoSubject() throws Exception {
        // Two contacts, one of type "0" and one of type "1", both with an empty subjectName; the
        // teachers' grid is expected to hold exactly one of them.
        backend.answer(CONTACTS, ok("{\"list\":[{\"userID\":\"7\",\"userName\":\"王老师\",\"type\":\"0\",\"subjectName\":\"\"},"
                + "{\"userID\":\"8\",\"userName\":\"李明\",\"type\":\"1\",\"subjectName\":\"\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeaClassInfoManageActivity.class)
                .putExtra("classId", "501").putExtra("className", "初一(3)班");
        Activity screen = Robolectric.buildActivity(TeaClassInfoManageActivity.class, intent).setup().get();
        GridView teachers = (GridView) screen.findViewById(R.id.gv_tea_manage);
        // The grid count changes only once the answer is handled on the main looper, so the test
        // waits for it instead of reading it right after setup.
        waitFor(() -> teachers.getAdapter().getCount() == 1);
        // A new cell is built from the adapter for position 0, and an empty subjectName must show
        // as empty text.
        View cell = teachers.getAdapter().getView(0, null, teachers);
        assertEquals("", ((TextView) cell.findViewById(R.id.tv_manage_subject)).getText().toString());
    }

    /**
     * Shared by both copies: the classId extra must reach the request as the classID parameter
     * with its value "501" unchanged.
     */
    private void contactsAskedFor(Class<? extends Activity> screenClass) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass)
                .putExtra("classId", "501").putExtra("className", "初一(3)班");
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        waitFor(() -> backend.last(CONTACTS) != null);
        assertEquals("501", backend.last(CONTACTS).params.get("classID"));
        // The state view shows from the start; the empty answer hides the contacts.
        waitFor(() -> screen.findViewById(R.id.ll_manage).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.page_state_view).getVisibility());
    }
}
