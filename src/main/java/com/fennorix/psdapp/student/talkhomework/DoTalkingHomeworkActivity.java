/*
 * Opens the homework list web page in a WebView that fills the screen. The user's token JSON is
 * URL-encoded into the token query parameter, and the user agent is tagged with the app version.
 * The page talks back through the BHWEB bridge, and the back key walks the WebView history before
 * it leaves the screen.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.net.URLEncoder;

/**
 * 我的作业: the student's homework list web page, opened with the user's token. The page can call
 * the BHWEB bridge to close the screen or read the token.
 */
public class DoTalkingHomeworkActivity extends BaseActivity {
    private WebView webView;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        // Keeps the default agent string and appends the app version after it.
        settings.setUserAgentString(settings.getUserAgentString() + "; banhai.student/" + Token.getVersioName());
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        // Encoding keeps the JSON's braces, quotes and commas from breaking the query string;
        // URLEncoder.encode without a charset uses the platform default encoding.
        webView.loadUrl(ResBox.getInstance().getTalkingUrl() + "?token=" + URLEncoder.encode(Token.getTokenJson()));
    }

    class JavaScript {
        @JavascriptInterface
        public void pop() {
            finish();
        }

        @JavascriptInterface
        public String getToken() {
            return Token.getTokenJson();
        }

        @JavascriptInterface
        public void tokenInvalid() {
            // The dialog is shown on the UI thread because bridge methods are called on a
            // background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showReloginDialog("你的帐号在其他地方登录,请重新登录");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages loaded in the WebView; only on the first page does the key
        // reach the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
