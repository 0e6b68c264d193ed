/*
 * Drives the VIP screen on a local backend that answers the privilege and statistics paths. It
 * checks how the privilege expiry time becomes the open-button image and the membership line in
 * the list's second row. setUp signs in and starts the backend before each test, and tearDown
 * stops it afterwards. A test may re-answer the privilege path before building the activity, and
 * the screen then gets the new answer.
 */
package com.fennorix.psdapp.student.myinfo.more.vip;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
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
 * The VIP page (from the my-info tab): an expired privilege is no membership, a running one shows
 * its days left.
 */
@RunWith(RobolectricTestRunner.class)
public class VipWebViewActivityTest {

    /**
     * Kept as a constant so the second test can replace the answer for this same path after the
     * backend has begun.
     */
    private static final String PRIVILEGE = "/m/userinfo/v2/privilege/getUserPrivilege.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn()
                .answer(PRIVILEGE, ok("{\"userType\":0,\"privilegeValue\":1000}"))
                .answer("/api/v1/user/privilege-statistics.se", ok("{\"list\":[{\"userId\":2001,\"trueName\":\"王涛\",\"userGrade\":20}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anExpiredPrivilegeIsNoMembership() throws Exception {
        Activity screen = Robolectric.buildActivity(VipWebViewActivity.class, new Intent()).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.lv_vip);
        ImageView open = (ImageView) screen.findViewById(R.id.btn_open);
        // The button image is set only after the privilege answer arrives, so the check waits for
        // a drawable before comparing resource ids.
        waitFor(() -> open.getDrawable() != null);
        assertEquals(R.drawable.img_vip_kaitong, shadowOf(open.getDrawable()).getCreatedFromResId());
        // privilegeValue 1000 is milliseconds since the epoch and so is long past, which means the
        // row reports no membership.
        assertEquals("还不是班海VIP会员", text(row(rows, 1), R.id.tv_time));
    }

    @Test
    public void aRunningPrivilegeShowsItsDaysLeft() throws Exception {
        // This is three days plus one hour ahead: 3 × 86400000 ms + 3600000 ms. The extra hour
        // keeps the remaining time above three whole days while the test runs, so the row is
        // expected to read three days left.
        long inThreeDays = System.currentTimeMillis() + 3 * 86400000L + 3600000L;
        backend.answer(PRIVILEGE, ok("{\"userType\":0,\"privilegeValue\":" + inThreeDays + "}"));
        Activity screen = Robolectric.buildActivity(VipWebViewActivity.class, new Intent()).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.lv_vip);
        waitFor(() -> "班海VIP会员剩余3天".equals(text(row(rows, 1), R.id.tv_time)));
    }
}
