/*
 * Tests the college student profile screen, which is opened with an id extra and fed by the reply
 * to getCollStuInfo. Each test registers the reply before building the activity, waits until the
 * real name appears, and then checks the fields. The two tests differ only in whether
 * collegeStudentCard is empty.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Intent;

import com.fennorix.psdapp.R;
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

@RunWith(RobolectricTestRunner.class)
public class CollegeStudentInfoActivityTest {

    private static final String INFO = "/m/getCollStuInfo.se";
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

    /** A scanned college student's code opens the profile with the student's id. */
    @Test
    public void theCollegeStudentsProfileIsShown() throws Exception {
        // sex 1 must be shown as 女, as asserted below; all image ids are empty strings here.
        backend.answer(INFO, ok("{\"nickName\":\"小王\",\"name\":\"王芳\",\"school\":\"师范大学\",\"major\":\"数学\",\"sex\":\"1\","
                + "\"ppResId\":\"\",\"collegeStudentCard\":\"\",\"prettyFace\":\"\"}"));
        // The extra key is spelled exactly as the screen reads it.
        final CollegeStudentInfoActivity activity = Robolectric.buildActivity(CollegeStudentInfoActivity.class,
                new Intent().putExtra("collegstudentid", "U5")).setup().get();
        waitFor(() -> "王芳".equals(text(activity, R.id.tv_real_name)));

        // The id extra is sent as userId.
        assertEquals("U5", backend.last(INFO).params.get("userId"));
        assertEquals("师范大学", text(activity, R.id.tv_school_name));
        assertEquals("女", text(activity, R.id.tv_sex));
    }

    /** A student card with only its front image still shows the profile. */
    @Test
    public void aCardWithOneImageStillShowsTheProfile() throws Exception {
        // Only collegeStudentCard has a value, so the card has one image id; the test passes if
        // the profile text still appears.
        backend.answer(INFO, ok("{\"nickName\":\"小王\",\"name\":\"王芳\",\"school\":\"师范大学\",\"major\":\"数学\",\"sex\":\"1\","
                + "\"ppResId\":\"\",\"collegeStudentCard\":\"c1\",\"prettyFace\":\"\"}"));
        final CollegeStudentInfoActivity activity = Robolectric.buildActivity(CollegeStudentInfoActivity.class,
                new Intent().putExtra("collegstudentid", "U5")).setup().get();
        waitFor(() -> "王芳".equals(text(activity, R.id.tv_real_name)));

        assertEquals("师范大学", text(activity, R.id.tv_school_name));
    }
}
