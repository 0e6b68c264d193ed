/*
 * Robolectric checks of the class-contact search screen, opened with type 2 and class id C7. Each
 * test gives the running BackendStandIn its answer before typing, because typing triggers the
 * request. The first test checks the request parameters and the row texts, and that clicking a row
 * starts UserInfoActivity with that person's id and name. The second test expects an empty result
 * to show a toast.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.addressbook;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressBookSearchActivityTest {

    private static final String CLASS_CONTACTS = "/m/contactsinfo/queryClassContactList.se";
    private BackendStandIn backend;
    private AddressBookSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Started with no answers; each test adds its own before typing.
        backend = new BackendStandIn().begin();
        // The teacher's address book opens it with the search type and the chosen class.
        Intent intent = new Intent().putExtra("type", "2").putExtra("classId", "C7");
        activity = Robolectric.buildActivity(AddressBookSearchActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void typingSearchesTheClassAndARowOpensThatPersonsProfile() throws Exception {
        // Two contacts: one with subject 数学, one with an empty subject.
        backend.answer(CLASS_CONTACTS, ok("{\"list\":[{\"userID\":\"2001\",\"userName\":\"王芳\","
                + "\"subjectName\":\"数学\",\"subjectID\":\"10011\"},{\"userID\":\"2002\",\"userName\":\"王强\","
                + "\"subjectName\":\"\",\"subjectID\":\"\"}]}"));
        ((EditText) activity.findViewById(R.id.et_search)).setText("王");
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The search is sent from the text change, so the rows appear only after the answer is
        // posted.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // classID comes from the intent extra and details is the typed text.
        assertEquals("C7", backend.last(CLASS_CONTACTS).params.get("classID"));
        assertEquals("王", backend.last(CLASS_CONTACTS).params.get("details"));
        assertEquals("王芳", text(row(list, 0), R.id.tv_name));
        // Only the first character of the subject name is shown: 数学 becomes 数.
        assertEquals("数", text(row(list, 0), R.id.tv_subject_type));

        // The click goes to the row's rel_linkman view, not to the list item, so the row's own
        // listener starts the profile.
        row(list, 1).findViewById(R.id.rel_linkman).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        // The id and name come from the clicked row's contact (2002, 王强), not from the first row.
        assertEquals("2002", started.getStringExtra("KEY_USER_ID"));
        assertEquals("王强", started.getStringExtra("KEY_USER_NAME"));
    }

    @Test
    public void noOneFoundSaysSo() throws Exception {
        backend.answer(CLASS_CONTACTS, ok("{\"list\":[]}"));
        ((EditText) activity.findViewById(R.id.et_search)).setText("赵");
        // The toast is the only sign of an empty result, so the test waits on it rather than on
        // the list.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("没有查到与此相关的人", ShadowToast.getTextOfLatestToast());
    }
}
