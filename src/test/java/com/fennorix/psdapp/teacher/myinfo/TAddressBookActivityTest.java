package com.fennorix.psdapp.teacher.myinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The teacher's address book from the "mine" tab: it opens on the school's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class TAddressBookActivityTest {

    private static final String SCHOOL = "/m/contactsinfo/querySchoolContactsList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The empty parUserName is what the first test expects to hide the parent part of the row.
        backend = new BackendStandIn().answer(SCHOOL, ok("{\"list\":[{\"userID\":\"2002\",\"userName\":\"王老师\","
                + "\"pinyin\":\"W\",\"subjectName\":\"数学\",\"subjectID\":\"2\",\"parUserName\":\"\"}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theSchoolsContactsAreShownWithTheirSubject() throws Exception {
        // MineFragment starts it with a plain intent.
        TAddressBookActivity screen = Robolectric.buildActivity(TAddressBookActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertNoIdLabels(screen.getWindow().getDecorView());

        View contact = row(list, 0);
        assertEquals("王老师", text(contact, R.id.tv_name));
        // Only the first character of the subject name is expected in the subject tag: 数 from 数学.
        assertEquals("数", text(contact, R.id.tv_subject_type));
        assertEquals(View.GONE, contact.findViewById(R.id.rel_jia).getVisibility());
        // The school request is expected to name user 2001.
        assertEquals("2001", backend.last(SCHOOL).params.get("userID"));

        // The class-chat popup starts hidden; the select button's first tap shows it.
        View chat = screen.findViewById(R.id.rel_chat);
        assertEquals(View.GONE, chat.getVisibility());
        screen.findViewById(R.id.but_select_object).performClick();
        assertEquals(View.VISIBLE, chat.getVisibility());
    }

    @Test
    public void theClassTabAsksNothingWhileNoClassIsStored() throws Exception {
        TAddressBookActivity screen = Robolectric.buildActivity(TAddressBookActivity.class, new Intent()).setup().get();
        // The request count is taken only after the school reply is in and pending work has
        // settled. Otherwise a late school request could be mistaken for one sent by the class
        // tab.
        waitFor(() -> backend.last(SCHOOL) != null);
        settle();
        int asked = backend.received().size();

        screen.findViewById(R.id.btn_rel_school_class).performClick();
        settle();
        // With no stored class, the tab is expected to send nothing, leaving the count unchanged,
        // and to show the ll_inform_classify_new view instead.
        assertEquals(asked, backend.received().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_inform_classify_new).getVisibility());
    }

    @Test
    public void aLateSchoolReplyInTheClassTabIsNotKeptAsTheClassesContacts() throws Exception {
        ClassInfo myClass = new ClassInfo();
        myClass.setClassID("7");
        // Saving class 7 before the screen opens gives the class tab an id to ask with; the class
        // reply registered next holds two contacts.
        myClass.save();
        backend.answer("/m/contactsinfo/queryClassContactList.se", ok("{\"list\":[{\"userID\":\"2001\",\"userName\":\"王芳\","
                + "\"pinyin\":\"W\",\"subjectName\":\"\",\"subjectID\":\"\"},{\"userID\":\"2003\",\"userName\":\"张伟\","
                + "\"pinyin\":\"Z\",\"subjectName\":\"\",\"subjectID\":\"\"}]}"));
        TAddressBookActivity screen = Robolectric.buildActivity(TAddressBookActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        screen.findViewById(R.id.btn_rel_school_class).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        AddressBook late = new AddressBook();
        late.setUserName("王老师");
        late.setPinyin("W");
        late.setSubjectName("");
        late.setSubjectID("");
        // Tag 1 feeds a school-style result to the screen while the class tab is showing. Leaving
        // the tab and coming back must still show the two class contacts, not this one row.
        screen.showSearchResults(Arrays.asList(late), 1);
        screen.findViewById(R.id.btn_rel_school_inform).performClick();
        screen.findViewById(R.id.btn_rel_school_class).performClick();
        assertEquals(2, list.getAdapter().getCount());
    }
}
