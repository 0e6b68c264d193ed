/*
 * Tests joining a class by its invite code. Typing a code asks the backend for the class, fills in
 * its name and enables the join button, and tapping join sends the class id and stores the class
 * locally through LitePal. The screen then finishes and leads to the login screen. The teacher
 * test reaches the screen from "my classes" with request code 1003 and checks that the class is
 * kept with the teacher's others and the user is cleared. The last test covers a code that matches
 * no class.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.classes.TeacherClassInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining a class by its eight-character code, as the launch screen opens it for a user without one. */
@RunWith(RobolectricTestRunner.class)
public class JoinClassActivityTest {

    private static final String FIND = "/m/classinformation/classBaseInfoByInviteCode.se";
    private static final String JOIN = "/m/classmanage/inClass.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The join answer is shared; each test answers the lookup itself, with a class or without
        // one.
        backend = new BackendStandIn().answer(JOIN, ok("{}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aFoundClassIsJoinedAndTheUserSignsInAgain() throws Exception {
        // A found class that the user hasn't joined yet (isReadyIn "0").
        backend.answer(FIND, ok("{\"classId\":\"501\",\"className\":\"初一(3)班\",\"gradeName\":\"初一\","
                + "\"schoolName\":\"实验中学\",\"masterName\":\"王老师\",\"isReadyIn\":\"0\"}"));
        Activity screen = open();
        Button join = (Button) screen.findViewById(R.id.btn_joinclass);
        // No class is found yet: the button can't be tapped.
        assertFalse(join.isEnabled());
        ((EditText) screen.findViewById(R.id.et_join_enter)).setText("AB12CD34");
        // Entering the code triggers the lookup; the button becomes enabled once the answer names
        // a class.
        waitFor(join::isEnabled);
        assertEquals("初一(3)班", text(screen, R.id.tv_join_class));
        // The code is sent exactly as typed in the "inviteCode" parameter.
        assertEquals("AB12CD34", backend.last(FIND).params.get("inviteCode"));

        join.performClick();
        waitFor(screen::isFinishing);
        assertEquals("501", backend.last(JOIN).params.get("classId"));
        // The joined class is saved in the local database under its classID.
        assertEquals(1, DataSupport.where("classID = ?", "501").find(ClassInfo.class).size());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A teacher adds a class from "my classes": it is kept with the teacher's other classes, and the teacher signs in again. */
    @Test
    public void aTeachersJoinKeepsTheClassWithTheUserAndSignsOut() throws Exception {
        // Switches the signed-in user to the teacher, whose id is 2001 in the rows below.
        TeacherTestSupport.signInTeacher();
        // A class already stored locally for the teacher, so the count after joining shows it was
        // kept.
        ClassInfo held = new ClassInfo();
        held.setUserId("2001");
        held.setClassID("301");
        held.setName("初二");
        held.save();
        backend.answer("/m/classinformation/userClassList.se", ok("{\"list\":[{\"classId\":\"301\",\"className\":\"初二(1)班\"}]}"))
                .answer(FIND, ok("{\"classId\":\"502\",\"className\":\"初二(2)班\",\"gradeName\":\"初二\","
                        + "\"schoolName\":\"实验中学\",\"masterName\":\"王老师\",\"isReadyIn\":\"0\"}"));
        TeacherClassInfoActivity classes = Robolectric.buildActivity(TeacherClassInfoActivity.class).setup().get();
        classes.findViewById(R.id.but_select_object).performClick();
        ShadowActivity.IntentForResult started = shadowOf(classes).getNextStartedActivityForResult();
        // 1003 is the request code "my classes" uses; open() passes jump_type 1004 for the
        // launch-screen path instead.
        assertEquals(1003, started.requestCode);
        // The screen is built from the intent "my classes" started, so it runs the teacher's path.
        Activity screen = Robolectric.buildActivity(JoinClassActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_join_enter)).setText("EF56GH78");
        waitFor(() -> "初二(2)班".equals(text(screen, R.id.tv_join_class)));
        screen.findViewById(R.id.btn_joinclass).performClick();
        waitFor(screen::isFinishing);

        assertEquals("502", backend.last(JOIN).params.get("classId"));
        assertEquals("加入班级成功，班级信息改变，需要重新登录", ShadowToast.getTextOfLatestToast());
        // Two rows for user 2001: the held class 301 and the joined 502.
        assertEquals(2, DataSupport.where("userId = ?", "2001").find(ClassInfo.class).size());
        // The new class is stored under its grade name from the lookup answer.
        assertEquals("初二", DataSupport.where("classID = ? and userId = ?", "502", "2001").find(ClassInfo.class).get(0).getName());
        // The user id reads 0 after the join, so the current user has been cleared.
        assertEquals(Long.valueOf(0), AppUserConstant.getUser().getUserId());
        // Here the login screen is started from the join screen itself, unlike the first test,
        // where it is read from the application.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCodeWithoutAClassSaysSo() throws Exception {
        // A success code with no class fields, passed raw rather than through ok, so the lookup
        // finds nothing.
        backend.answer(FIND, "{\"resCode\":\"000000\",\"resMsg\":\"ok\"}");
        Activity screen = open();
        ((EditText) screen.findViewById(R.id.et_join_enter)).setText("ZZ99ZZ99");
        waitFor(() -> "未匹配到班级".equals(text(screen, R.id.tv_join_state)));
        // No join request is sent when no class matched.
        assertTrue(backend.last(JOIN) == null);
    }

    /**
     * Opens the join screen as the launch screen does, with jump_type 1004.
     */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinClassActivity.class);
        intent.putExtra("jump_type", 1004);
        return Robolectric.buildActivity(JoinClassActivity.class, intent).setup().get();
    }
}
