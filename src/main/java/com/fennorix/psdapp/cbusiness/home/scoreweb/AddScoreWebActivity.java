/*
 * Hosts a web page in a WebView. onCreate inflates the layout and calls initWebView. initWebView
 * builds the URL from ResBox's mobile web base, a fixed path and the URL-encoded token JSON, turns
 * on JavaScript and zoom, extends the user agent, registers a JavaScript bridge and loads the
 * page. Page scripts then call back through that bridge to close this activity or to open
 * VipWebViewActivity.
 */
package com.fennorix.psdapp.cbusiness.home.scoreweb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;

import java.net.URLEncoder;

/**
 * 积分系统
 */

public class AddScoreWebActivity extends BaseActivity {

    /**
     * Package-visible because AddScoreWebActivity_ViewBinding assigns it directly; initWebView
     * dereferences it, so the binding must already have filled it when onCreate calls initWebView.
     */
    @BindView(R.id.web_view)
    WebView mWebView;

    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_score_web);
        initWebView();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebView() {
        // The token JSON is URL-encoded so its quotes and braces travel as a single query value.
        webUrl = ResBox.getInstance().getMobileWebBanhai() + "/web/ad/ad/index?token=" + URLEncoder.encode(Token.getTokenJson());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        String userAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgent + "; banhai.student/" + Token.getVersioName());
        // Page scripts reach the bridge as the global BHWEB, and only its @JavascriptInterface
        // methods are callable.
        mWebView.addJavascriptInterface(new JavaScript(), "BHWEB");
        // Installing a WebViewClient keeps link navigation inside this WebView; both overrides
        // just defer to the default behaviour.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.loadUrl(webUrl);
    }

    public class JavaScript {
        @JavascriptInterface
        public void pop() {
            AddScoreWebActivity.this.finish();
        }

        @JavascriptInterface
        public void becomeMember() {
            // Bridge methods run on a WebView background thread, not the main thread, so starting
            // the next activity is posted to the UI thread.
            AddScoreWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivityByClass(VipWebViewActivity.class);
                }
            });
        }
    }
}
