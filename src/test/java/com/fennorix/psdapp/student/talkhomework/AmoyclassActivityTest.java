/*
 * Opens the course page with isshowback set and waits for the page URL built from the user info
 * reply. It then drives the page's BHWEB bridge. A detail call starts DisWebViewActivity for a
 * result while the browser shows the course site. After the browser loads another address, the
 * same call starts nothing.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course page (from the messages list): it opens the course site for the signed-in student,
 * and the page's "course detail" call opens the detail only from the course site itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AmoyclassActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The user info reply supplies the sex 1 and schoolId 9 that appear in the page URL.
        backend = new BackendStandIn().answer("/userinfo/getUserInfoById.se", ok("{\"userInfo\":{\"trueName\":\"李雷\","
                + "\"sex\":1},\"schoolInfo\":{\"schoolId\":9,\"schoolName\":\"实验中学\",\"country\":\"86\"}}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theCourseSiteOpensForTheStudentAndItsDetailCallOpensTheDetail() throws Exception {
        Intent start = new Intent().putExtra("isshowback", true);
        AmoyclassActivity screen = Robolectric.buildActivity(AmoyclassActivity.class, start).setup().get();
        WebView browser = (WebView) screen.findViewById(R.id.webview_infodetail);
        // The URL is loaded only after the user info reply arrives, so the load is polled.
        waitFor(() -> shadowOf(browser).getLastLoadedUrl() != null);
        String url = shadowOf(browser).getLastLoadedUrl();
        // userId comes from the signed-in user, and the name appears percent-encoded as UTF-8
        // bytes.
        assertTrue(url, url.contains("/site/bapp/Jzy.htm?userId=1001&sex=1&trueName=%E6%9D%8E%E9%9B%B7"));
        assertTrue(url, url.contains("&schoolId=9&"));

        AmoyclassActivity.JavaScript bridge = (AmoyclassActivity.JavaScript) shadowOf(browser).getJavascriptInterface("BHWEB");
        bridge.classDetail("http://127.0.0.1/detail/5");
        // settle runs pending main-thread work before the started intent is read.
        settle();
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DisWebViewActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/detail/5", detail.intent.getStringExtra("url"));
        // The detail is started with request code 1002.
        assertEquals(1002, detail.requestCode);

        // Once the browser has moved to another host, the next detail call is ignored and no
        // intent is started for a result.
        browser.loadUrl("http://elsewhere.example/page");
        bridge.classDetail("http://127.0.0.1/detail/6");
        settle();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
