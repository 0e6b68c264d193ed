/*
 * Tests the score-raising web page and its JavaScript bridge under Robolectric. The page loads its
 * address during setup, carrying the signed-in user in a JSON "token" query parameter. The test
 * then calls the "BHWEB" bridge object directly: becomeMember leads to the VIP web page, and pop
 * finishes the activity.
 */
package com.fennorix.psdapp.cbusiness.home.scoreweb;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The score-raising page the home tab's study entry opens, and its bridge back to the app. */
@RunWith(RobolectricTestRunner.class)
public class AddScoreWebActivityTest {

    @Test
    public void thePageGetsTheTokenAndItsBridgeOpensTheVipPageOrCloses() throws Exception {
        HomeTestSupport.signIn();
        AddScoreWebActivity activity = Robolectric.buildActivity(AddScoreWebActivity.class, new Intent()).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // Read at once without waiting, because the address is loaded while the activity is set
        // up.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(loaded.getPath().endsWith("/web/ad/ad/index"));
        // The token parameter holds JSON, and its uid is the signed-in user 1001.
        assertEquals("1001", new JSONObject(loaded.getQueryParameter("token")).getString("uid"));

        // The object registered with the WebView under the name "BHWEB" is the one page scripts
        // call.
        AddScoreWebActivity.JavaScript bridge = (AddScoreWebActivity.JavaScript) shadowOf(web).getJavascriptInterface("BHWEB");
        bridge.becomeMember();
        // The start is seen only after the main looper runs the work becomeMember queued.
        ShadowLooper.idleMainLooper();
        assertEquals(VipWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // pop needs no looper idle here; the activity is finishing right after the call returns.
        bridge.pop();
        assertTrue(activity.isFinishing());
    }
}
