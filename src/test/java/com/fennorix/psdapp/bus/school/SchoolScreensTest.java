/*
 * Checks two school screens against canned replies. One is the school teacher list with its member
 * count. The other is the contact book opened with type 3, whose contact rows start the user page.
 * Each test signs in, starts a BackendStandIn, registers the reply for the screen's path, builds
 * the activity, and waits until the list holds the expected number of rows.
 */
package com.fennorix.psdapp.bus.school;

import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The school's teachers are listed with their count. */
    @Test
    public void theSchoolTeachersAreListed() throws Exception {
        // Three teachers, in the order in which they should appear.
        backend.answer("/m/getUserSchoolTecMen.se", ok("{\"tecList\":[{\"userID\":\"U1\",\"trueName\":\"刘老师\"},"
                + "{\"userID\":\"U2\",\"trueName\":\"陈老师\"},{\"userID\":\"U3\",\"trueName\":\"赵老师\"}]}"));
        SchoolFinalActivity activity = Robolectric.buildActivity(SchoolFinalActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // This list's adapter is read directly; a count of 3 means the reply has been handled.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // This endpoint takes the signed-in id as userId. The contacts endpoint below spells it
        // userID.
        assertEquals("1001", backend.last("/m/getUserSchoolTecMen.se").params.get("userId"));
        // The header counts the tecList entries: three teachers give 学校老师 (3人).
        assertEquals("学校老师 (3人)", text(activity, R.id.tv_schoolMember));
        // Row 1 is the second teacher, 陈老师, so the rows keep the reply order.
        assertEquals("陈老师", text(row(list, 1), R.id.tv_title));
    }

    /** The teachers' group book (type 3) loads the group's contacts; a contact opens its user page. */
    @Test
    public void theGroupBookListsTheGroupsContacts() throws Exception {
        // One contact with an empty parent id and name.
        backend.answer("/m/contactsinfo/queryTeaGroupContactsList.se", ok("{\"list\":["
                + "{\"userID\":\"T5\",\"userName\":\"王芳\",\"pinyin\":\"W\",\"subjectName\":\"数学\",\"subjectID\":\"2\",\"parUserID\":\"\",\"parUserName\":\"\"}]}"));
        // The type extra "3" makes the book load the teacher-group contacts path.
        Intent start = new Intent().putExtra("type", "3");
        ClassAddressBookActivity activity = Robolectric.buildActivity(ClassAddressBookActivity.class, start).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The signed-in id is sent as userID.
        assertEquals("1001", backend.last("/m/contactsinfo/queryTeaGroupContactsList.se").params.get("userID"));
        android.view.View contact = row(list, 0);
        assertEquals("王芳", text(contact, R.id.tv_name));
        // The tap goes to the rel_linkman view inside the row, not through the list's item click.
        contact.findViewById(R.id.rel_linkman).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The contact's userID T5 is passed to the user page as KEY_USER_ID.
        assertEquals("T5", next.getStringExtra("KEY_USER_ID"));
    }
}
