/*
 * Checks where LoginActivity.navigateToMain sends the user held in AppUserConstant: a teacher goes
 * to TeacherHomeActivity and a user of type 0 goes to MainActivity. Each test sets that user
 * before building the activity, because the chosen screen depends on it. The chosen screen is read
 * from the intent Robolectric records as next started, without running that screen.
 */
package com.fennorix.psdapp.teacher;

import android.content.Intent;

import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.home.activity.TeacherHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherStartTest {

    @Test
    public void aTeacherLeavesTheLoginScreenForTheTeacherHome() {
        TeacherTestSupport.signInTeacher();
        // Token.getUserIdentity must report 1 for the type-1 teacher just stored, so the routing
        // below starts from a known identity.
        assertEquals(1, Token.getUserIdentity());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.navigateToMain();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStudentStillGoesToTheMainScreen() {
        AppUser user = new AppUser();
        // Type 0 is the case the test treats as a student; only the type is set and every other
        // field keeps AppUser's default.
        user.setType(0);
        AppUserConstant.setUser(user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.navigateToMain();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
