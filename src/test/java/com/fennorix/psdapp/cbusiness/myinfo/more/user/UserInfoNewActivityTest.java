/*
 * Tests the signed-in user's own profile screen, with the user set up as a teacher (type 1). setUp
 * registers replies for loading and for updating the profile, builds the screen, and waits for the
 * name, so each test starts with the profile loaded. The gender test follows a round trip through
 * UserCommonListActivity: the choice intent, the update request the list sends, and the list's
 * result fed back to the profile screen. The subject test checks only the choice intent.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import android.content.Intent;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoNewActivityTest {

    private static final String USER = "/userinfo/getUserInfoById.se";
    private static final String MODIFY = "/userinfo/updateUserInfo.se";
    private BackendStandIn backend;
    private UserInfoNewActivity activity;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The reply carries no type, so the teacher identity checked later comes from this stored
        // value.
        AppUserConstant.getUser().setType(1);
        backend = new BackendStandIn().answer(USER, ok("{\"userInfo\":{\"trueName\":\"王芳\",\"sex\":1,"
                + "\"department\":20202,\"subjectId\":10011,\"phoneReg\":\"13800000000\"},"
                + "\"schoolInfo\":{\"schoolName\":\"实验中学\"}}")).answer(MODIFY, ok("{}")).begin();
        // The my-info tab opens it with a plain intent.
        activity = Robolectric.buildActivity(UserInfoNewActivity.class, new Intent()).setup().get();
        // Every test starts after this wait, so the load request and its reply have completed.
        waitFor(() -> "王芳".equals(text(activity, R.id.tv_username)));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTeachersOwnInfoIsShownAndTheGenderChangedThroughTheChoiceList() throws Exception {
        assertEquals("1001", backend.last(USER).params.get("userId"));
        // sex 1 in the reply is shown as male.
        assertEquals("男", text(activity, R.id.tv_usersex));
        assertEquals("实验中学", text(activity, R.id.tv_userschool));
        assertEquals("老师", text(activity, R.id.tv_useridentity));

        activity.findViewById(R.id.ll_usersex).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // The test expects choice_type 100 for the gender row and 101 for the subject row.
        assertEquals(100, choose.getIntExtra("choice_type", 0));
        final UserCommonListActivity list = Robolectric.buildActivity(UserCommonListActivity.class, choose).setup().get();
        ListView options = (ListView) list.findViewById(R.id.lv_userinfo);
        // Position 1 is picked with a null view; the list itself sends sex 2 and then finishes.
        options.performItemClick(null, 1, 1);
        waitFor(list::isFinishing);
        assertEquals("2", backend.last(MODIFY).params.get("sex"));

        // The list's result code and intent are delivered to the profile screen under the original
        // choice intent, and the screen then shows the new gender.
        shadowOf(activity).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("女", text(activity, R.id.tv_usersex));
    }

    @Test
    public void theSubjectChoiceIsOpenedForTheTeachersSchoolStage() {
        activity.findViewById(R.id.ll_usersubject).performClick();

        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, choose.getIntExtra("choice_type", 0));
        // the choice list reads the stage as text
        assertEquals("20202", choose.getStringExtra("departmentId"));
    }
}
