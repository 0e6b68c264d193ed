/*
 * Robolectric check that XueMiShopActivity loads the shop through its auto-login URL carrying the
 * signed-in token, and that the back button finishes the activity.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.http.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XueMiShopActivityTest {

    @Test
    public void theShopOpensSignedInWithTheTokenAndBackClosesIt() throws Exception {
        MyInfoTestSupport.signIn();
        // The student's wealth screen opens it with a plain intent.
        XueMiShopActivity activity = Robolectric.buildActivity(XueMiShopActivity.class, new Intent()).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.wv_shop)).getLastLoadedUrl();
        // The URL is printed as the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url.startsWith("http://127.0.0.1:18321"));
        // The token JSON is URL-encoded with UTF-8, matching how it must appear in the query
        // string.
        assertTrue(url, url.endsWith("/api/v1/market/teacher/autoLogin.se?token="
                + URLEncoder.encode(Token.getTokenJson(), "UTF-8")));

        activity.findViewById(R.id.btn_back).performClick();
        // isFinishing is true once finish() has been called, which is what the back button is
        // expected to do.
        assertTrue(activity.isFinishing());
    }
}
