package com.fennorix.psdapp.student.myinfo.more;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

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

/**
 * The class address book (from the my-info tab): the first class's members grouped by initial,
 * those without one last under "#"; a member opens their profile, the button the class chat.
 */
@RunWith(RobolectricTestRunner.class)
public class SAddressBookActivityTest {

    /**
     * Members endpoint; class-id is taken from the first entry of the class list.
     */
    private static final String MEMBERS = "/api/v2/banhai-class/identity/members";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // Three members: one with empty pinyin listed first, then two under "W", one of them with
        // a subjectName.
        backend = new BackendStandIn()
                .answer("/m/classinformation/userClassList.se", ok("{\"list\":[{\"classId\":\"301\",\"className\":\"初一(3)班\"}]}"))
                .answer(MEMBERS, ok("{\"members\":[{\"userId\":2003,\"trueName\":\"安娜\",\"pinyin\":\"\"},"
                        + "{\"userId\":2001,\"trueName\":\"王涛\",\"pinyin\":\"W\",\"subjectName\":\"数学\"},"
                        + "{\"userId\":2002,\"trueName\":\"吴磊\",\"pinyin\":\"W\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theMembersAreGroupedByInitialAndOpenTheirProfile() throws Exception {
        Activity book = Robolectric.buildActivity(SAddressBookActivity.class, new Intent()).setup().get();
        ListView members = (ListView) book.findViewById(R.id.lv_student);
        // Three rows mean all members are listed; a member with empty pinyin is not dropped.
        waitFor(() -> members.getAdapter().getCount() == 3);
        assertEquals("301", backend.last(MEMBERS).params.get("class-id"));
        // The header is the class name with a suffix appended.
        assertEquals("初一(3)班群", text(book, R.id.tv_class_name));
        assertEquals("王涛", text(row(members, 0), R.id.tv_name));
        // The subject tag is the first character of subjectName.
        assertEquals("数", text(row(members, 0), R.id.tv_subject_type));
        assertEquals("W", text(row(members, 0), R.id.tv_letter));
        // The member with empty pinyin was sent first but appears last, under "#".
        assertEquals("#", text(row(members, 2), R.id.tv_letter));

        // Position 2 is that member, so the profile extras carry that member's id and name.
        members.performItemClick(row(members, 2), 2, 2);
        Intent profile = shadowOf(book).getNextStartedActivity();
        // The numeric userId is passed as a String extra.
        assertEquals("2003", profile.getStringExtra("KEY_USER_ID"));
        assertEquals("安娜", profile.getStringExtra("KEY_USER_NAME"));

        book.findViewById(R.id.btn_get_into_group_chat).performClick();
        Intent chat = shadowOf(book).getNextStartedActivity();
        assertEquals("301", chat.getStringExtra("sessionId"));
        // The chat is started with the class id as sessionId and sessionType 4.
        assertEquals(4, chat.getIntExtra("sessionType", 0));
    }

    @Test
    public void aClassWithoutIdStillShowsItsMembers() throws Exception {
        // A class entry without classId still leads to the member list loading.
        backend.answer("/m/classinformation/userClassList.se", ok("{\"list\":[{\"className\":\"初一(3)班\"}]}"));
        Activity book = Robolectric.buildActivity(SAddressBookActivity.class, new Intent()).setup().get();
        ListView members = (ListView) book.findViewById(R.id.lv_student);
        waitFor(() -> members.getAdapter().getCount() == 3);
    }
}
