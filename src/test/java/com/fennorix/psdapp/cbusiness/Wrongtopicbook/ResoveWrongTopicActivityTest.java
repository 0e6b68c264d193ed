/*
 * Checks the activity that shows a wrong-topic explanation in a WebView, driven by the url and
 * title extras of its start intent. Each test signs in, builds the activity through setup, then
 * reads the shadow WebView's last loaded url; the WebViewClient's callbacks are called by hand,
 * standing in for the page itself.
 */
package com.fennorix.psdapp.cbusiness.Wrongtopicbook;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeTestSupport;
import com.fennorix.psdapp.common.http.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The explanation page a wrong-topic page opens through its toOpenWebWindow bridge. */
@RunWith(RobolectricTestRunner.class)
public class ResoveWrongTopicActivityTest {

    @Test
    public void theExplanationPageLoadsAndItsStateClearsWhenItFinishes() {
        HomeTestSupport.signIn();
        String url = "http://127.0.0.1:18321/web/wrong/explain?qid=31";
        // This host and port are the address whose load gets the token added; the second test uses
        // a different host to show the contrast.
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "解析");
        ResoveWrongTopicActivity activity = Robolectric.buildActivity(ResoveWrongTopicActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The page's own address, with the signed-in user's token added.
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("31", loaded.getQueryParameter("qid"));
        assertEquals(Token.getTokenJson(), loaded.getQueryParameter("token"));

        // Robolectric loads no real page, so the finish callback is invoked directly; after it the
        // page state view must be GONE.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, activity.findViewById(R.id.page_state).getVisibility());
    }

    @Test
    public void aPageOnAnotherSiteLoadsWithoutTheToken() {
        HomeTestSupport.signIn();
        // Same path shape but another host: the loaded url must come back unchanged, with no token
        // parameter added.
        Intent intent = new Intent().putExtra("url", "http://www.example.com/explain?qid=31").putExtra("title", "解析");
        ResoveWrongTopicActivity activity = Robolectric.buildActivity(ResoveWrongTopicActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals("http://www.example.com/explain?qid=31", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkTappedInThePageOpensThatLink() {
        HomeTestSupport.signIn();
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:18321/web/wrong/explain?qid=31").putExtra("title", "解析");
        ResoveWrongTopicActivity activity = Robolectric.buildActivity(ResoveWrongTopicActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        final String link = "http://127.0.0.1:18321/web/wrong/explain?qid=32";
        // A hand-built main-frame GET request with a user gesture and no redirect, because the
        // test must supply every WebResourceRequest method the client may read.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        // The tapped link is loaded exactly as given, in the same WebView, with nothing appended.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
