/*
 * Drives the teacher's invite screen with a signed-in teacher and an invite-code endpoint that
 * answers with an empty code. The share button must send nothing until the WebView client reports
 * the page finished. After that, the request carries the teacher's user id and the empty code ends
 * in a failure toast.
 */
package com.fennorix.psdapp.teacher.myinfo.yaoyue;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.assertNoIdLabels;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Invite teachers" from the teacher's "mine" tab: the invite page, and the invite code asked for
 * once the page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaYaoyueActivityTest {

    private static final String CODE = "/mobiles/invite/get-invite-code";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The empty code field is what sends the screen down its failure path, which the test
        // below checks for through the toast text.
        backend = new BackendStandIn().answer(CODE, ok("{\"code\":\"\"}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void shareWaitsForThePageAndAnEmptyInviteCodeIsReportedAsAFailure() throws Exception {
        // MineFragment starts it with a plain intent.
        TeaYaoyueActivity screen = Robolectric.buildActivity(TeaYaoyueActivity.class, new Intent()).setup().get();
        // Robolectric's WebView only records the URL it was asked to load, so the test checks that
        // URL instead of page content.
        WebView page = (WebView) screen.findViewById(R.id.webview_yaoyue);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/getShareInviteHtml.html"));
        assertNoIdLabels(screen.getWindow().getDecorView());

        // This tap comes before the page has finished. settle() lets queued work run, so a late
        // request would still be recorded before the null check.
        screen.findViewById(R.id.btn_share).performClick();
        settle();
        assertNull(backend.last(CODE));

        // Nothing loads a real page here, so the client's page-finished callback is fired by hand
        // with the last loaded URL. That is what unlocks sharing.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        screen.findViewById(R.id.btn_share).performClick();
        waitFor(() -> "邀请出错，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The signed-in teacher is sent as user-id, and the test expects 2001 there.
        assertEquals("2001", backend.last(CODE).params.get("user-id"));
    }
}
