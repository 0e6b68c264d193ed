/*
 * Robolectric tests for two web-based screens and their JavaScript bridges, both registered under
 * the name BHWEB. The video live screen is reached by routing its schema. A lesson link sent
 * through its bridge fetches a video token, starts the live class for a result, and reloads user
 * info when that screen returns. The talking homework screen loads its homework list with the
 * token in the URL, hands the token to its own pages, gives none once an outside page has started
 * loading, and finishes when the page asks it to close.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.ht.activity.LiveNativeActivity;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.other.schema.SchemaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video live page (the home schema bhstudent://kehai/videolive), the live class it opens for a
 * lesson, and the talking homework page (the improve-score screen's "more homework").
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAndTalkingHomeworkScreensTest {

    /**
     * User info endpoint. The number of requests made to it shows whether the video live page has
     * reloaded.
     */
    private static final String USER = "/userinfo/getUserInfoById.se";
    /**
     * Video token endpoint, answered without the ok wrapper and with the access token tk9 nested
     * under data.videoSystemInfo.data.
     */
    private static final String VIDEO_TOKEN = "/site/bApp/getBhVideoSystemInfo.do";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        backend = new BackendStandIn().answer(USER, ok("{\"userInfo\":{\"trueName\":\"李雷\",\"sex\":1},"
                + "\"schoolInfo\":{\"schoolId\":9,\"schoolName\":\"实验中学\",\"country\":\"86\"}}"))
                .answer(VIDEO_TOKEN, "{\"resCode\":\"000\",\"data\":{\"videoSystemInfo\":{\"data\":{\"access_token\":\"tk9\"}}}}")
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aLessonOnTheVideoLivePageOpensItsLiveClassAndTheReturnReloadsThePage() throws Exception {
        Intent start = new Intent();
        // routeSchema returns true and fills in the intent's target screen for the video live
        // schema.
        assertTrue(SchemaUtil.routeSchema(RuntimeEnvironment.getApplication(), start, "bhstudent://kehai/videolive"));
        assertEquals(KeHaiVideoLiveActivity.class.getName(), start.getComponent().getClassName());
        KeHaiVideoLiveActivity screen = Robolectric.buildActivity(KeHaiVideoLiveActivity.class, start).setup().get();
        WebView browser = (WebView) screen.findViewById(R.id.webview_infodetail);
        waitFor(() -> shadowOf(browser).getLastLoadedUrl() != null);

        AmoyclassActivity.JavaScript bridge = (AmoyclassActivity.JavaScript) shadowOf(browser).getJavascriptInterface("BHWEB");
        // The lesson's courseId 77 becomes the classId of the token request. The live class is
        // started for a result only after the token has arrived.
        bridge.homework("bhstudent://lesson?courseId=77");
        ShadowActivity shadow = shadowOf(screen);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        assertEquals("51000000001001", backend.last(VIDEO_TOKEN).params.get("userId"));
        assertEquals("77", backend.last(VIDEO_TOKEN).params.get("classId"));
        ShadowActivity.IntentForResult live = shadow.getNextStartedActivityForResult();
        // The live class is started with request code 1001, and its intent carries the token.
        assertEquals(1001, live.requestCode);

        Activity lesson = Robolectric.buildActivity(LiveNativeActivity.class, live.intent).setup().get();
        TextView shown = (TextView) ((ViewGroup) lesson.findViewById(android.R.id.content)).getChildAt(0);
        // The live class screen shows its title and the token tk9 on two lines, which proves the
        // token passed through the intent.
        assertEquals("直播课堂\ntk9", shown.getText().toString());

        // Takes the count of user info requests before delivering a cancelled result. The count
        // must then rise, so even a cancelled return reloads the page.
        long loads = userInfoLoads();
        shadow.receiveResult(live.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> userInfoLoads() > loads);
    }

    private long userInfoLoads() {
        return backend.received().stream().filter(r -> USER.equals(r.path)).count();
    }

    @Test
    public void theTalkingHomeworkPageOpensWithTheTokenAndClosesWhenThePageSaysSo() throws Exception {
        DoTalkingHomeworkActivity screen = Robolectric.buildActivity(DoTalkingHomeworkActivity.class, new Intent()).setup().get();
        WebView browser = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(browser).getLastLoadedUrl();
        // The loaded URL must end with the homework list path and the token JSON, URL-encoded as
        // UTF-8.
        assertTrue(url, url.endsWith("/web/homework/my-homework/homework-list?token=" + URLEncoder.encode(Token.getTokenJson(), "UTF-8")));

        DoTalkingHomeworkActivity.JavaScript bridge = (DoTalkingHomeworkActivity.JavaScript) shadowOf(browser).getJavascriptInterface("BHWEB");
        assertEquals(Token.getTokenJson(), bridge.getToken());
        // pop closes the screen.
        bridge.pop();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageOnAnotherSiteLinkedFromTheTalkingHomeworkPageGetsNoToken() {
        DoTalkingHomeworkActivity screen = Robolectric.buildActivity(DoTalkingHomeworkActivity.class, new Intent()).setup().get();
        WebView browser = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        WebViewClient client = shadowOf(browser).getWebViewClient();
        // The override is given a link on another site, and the page-start callback is given the
        // view's last loaded URL. After that, the bridge must return no token.
        client.shouldOverrideUrlLoading(browser, "http://www.example.com/homework");
        client.onPageStarted(browser, shadowOf(browser).getLastLoadedUrl(), null);

        DoTalkingHomeworkActivity.JavaScript bridge = (DoTalkingHomeworkActivity.JavaScript) shadowOf(browser).getJavascriptInterface("BHWEB");
        assertNull(bridge.getToken());
    }
}
