package com.fennorix.psdapp.student.talkhomework;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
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
 * the BHWEB bridge to close the screen or read the token; only a page on the homework list's own
 * origin reads it.
 */
public class DoTalkingHomeworkActivity extends BaseActivity {
    private WebView webView;
    /**
     * The page the web view shows. Read on the bridge's thread, so volatile.
     */
    private volatile String pageUrl;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + "; banhai.student/" + Token.getVersioName());
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }
        });
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        pageUrl = ResBox.getInstance().getTalkingUrl() + "?token=" + URLEncoder.encode(Token.getTokenJson());
        webView.loadUrl(pageUrl);
    }

    /**
     * Same scheme, host and port as the homework list page.
     */
    private static boolean isOwnOrigin(String url) {
        Uri page = Uri.parse(url);
        Uri own = Uri.parse(ResBox.getInstance().getTalkingUrl());
        return own.getScheme().equalsIgnoreCase(page.getScheme()) && own.getHost().equalsIgnoreCase(page.getHost())
                && own.getPort() == page.getPort();
    }

    class JavaScript {
        @JavascriptInterface
        public void pop() {
            finish();
        }

        @JavascriptInterface
        public String getToken() {
            return isOwnOrigin(pageUrl) ? Token.getTokenJson() : null;
        }

        @JavascriptInterface
        public void tokenInvalid() {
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
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
