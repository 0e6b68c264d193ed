package com.fennorix.psdapp.ui.activity.more.addressbook;

import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressBookScreensTest {

    private static final String CLASS_CONTACTS = "/m/contactsinfo/queryClassContactList.se";
    private static final String SCHOOL_CONTACTS = "/m/contactsinfo/querySchoolContactsList.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        ClassInfo myClass = new ClassInfo();
        myClass.setClassID("7");
        myClass.setName("初一(3)班");
        myClass.save();
        // No answers are registered yet, so each test must add the paths its screen will call
        // before opening it.
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void studentBookListsTheClassAndAParentRowOpensTheParentsProfile() throws Exception {
        backend.answer(CLASS_CONTACTS, ok("{\"list\":[{\"userID\":\"2001\",\"userName\":\"王芳\",\"pinyin\":\"W\","
                + "\"parUserID\":\"3001\",\"parUserName\":\"王爸爸\",\"subjectName\":\"\",\"subjectID\":\"\"}]}"));
        // The home menu opens a student's book with type "4".
        Intent intent = new Intent().putExtra("type", "4");
        StudentAddressBookActivity activity =
                Robolectric.buildActivity(StudentAddressBookActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The class id sent is the "7" saved in setUp; the intent carries only the type.
        assertEquals("7", backend.last(CLASS_CONTACTS).params.get("classID"));
        assertEquals("王芳", text(row(list, 0), R.id.tv_name));
        assertEquals("王爸爸", text(row(list, 0), R.id.tv_jia_name));

        row(list, 0).findViewById(R.id.rel_jia).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        // The profile opened is the parent's, so the extra is parUserID 3001 rather than the
        // student's userID 2001.
        assertEquals("3001", started.getStringExtra("KEY_USER_ID"));
    }

    @Test
    public void teacherBookOpensOnTheSchoolAndTheClassTabShowsTheClass() throws Exception {
        // The user type is changed to 1 before the screen is built. The school path is answered
        // because that tab is the one shown first.
        AppUserConstant.getUser().setType(1);
        backend.answer(SCHOOL_CONTACTS, ok("{\"list\":[{\"userID\":\"9\",\"userName\":\"李老师\",\"pinyin\":\"L\","
                + "\"subjectName\":\"数学\",\"subjectID\":\"10011\"}]}"));
        backend.answer(CLASS_CONTACTS, ok("{\"list\":[{\"userID\":\"2001\",\"userName\":\"王芳\",\"pinyin\":\"W\","
                + "\"subjectName\":\"\",\"subjectID\":\"\"},{\"userID\":\"2002\",\"userName\":\"张伟\","
                + "\"pinyin\":\"Z\",\"subjectName\":\"\",\"subjectID\":\"\"}]}"));
        TeacherAddressBookActivity activity =
                Robolectric.buildActivity(TeacherAddressBookActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // No toast at all is expected while the school list loads.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("李老师", text(row(list, 0), R.id.tv_name));
        // Only 数, the first character of 数学, is expected as the subject tag.
        assertEquals("数", text(row(list, 0), R.id.tv_subject_type));

        activity.findViewById(R.id.btn_rel_school_class).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("7", backend.last(CLASS_CONTACTS).params.get("classID"));
        // Row 1 holds 张伟, the second contact in the class reply.
        assertEquals("张伟", text(row(list, 1), R.id.tv_name));

        // A late school reply (tag 1) arriving in the class tab is not kept as the class's list.
        AddressBook late = new AddressBook();
        late.setUserName("李老师");
        late.setPinyin("L");
        late.setSubjectName("");
        late.setSubjectID("");
        activity.onAddressBooksLoaded(Arrays.asList(late), 1);
        activity.findViewById(R.id.btn_rel_school_inform).performClick();
        activity.findViewById(R.id.btn_rel_school_class).performClick();
        // After the round trip through the school tab, the class tab is expected to show its own
        // two contacts again.
        assertEquals(2, list.getAdapter().getCount());
    }
}
