package com.fennorix.psdapp.student.myinfo.more.vip;

import android.app.Activity;
import android.widget.ImageView;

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
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The VIP page from the my-info tab: an expired privilege offers to open VIP, a running one to renew it. */
@RunWith(RobolectricTestRunner.class)
public class VipWebViewActivityTest {

    private static final String PRIVILEGE = "/m/userinfo/v2/privilege/getUserPrivilege.se";
    private static final long DAY = 24L * 3600 * 1000;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().answer("/api/v1/user/privilege-statistics.se", ok("{\"list\":[]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anExpiredPrivilegeOffersToOpenVip() throws Exception {
        assertEquals(R.drawable.img_vip_kaitong, openButtonAfter(System.currentTimeMillis() - DAY));
    }

    @Test
    public void aRunningPrivilegeOffersToRenewIt() throws Exception {
        assertEquals(R.drawable.img_vip_xufei, openButtonAfter(System.currentTimeMillis() + 30 * DAY));
    }

    private int openButtonAfter(long privilegeValue) throws Exception {
        backend.answer(PRIVILEGE, ok("{\"userType\":2,\"privilegeValue\":" + privilegeValue + "}"));
        Activity screen = Robolectric.buildActivity(VipWebViewActivity.class).setup().get();
        ImageView open = (ImageView) screen.findViewById(R.id.btn_open);
        waitFor(() -> open.getDrawable() != null);
        return shadowOf(open.getDrawable()).getCreatedFromResId();
    }
}
