/*
 * Shows a member web page in a WebView with JavaScript on and caching off. The page can call the
 * bridge object registered as BHWEB, whose two methods only record tracking events. The page URL
 * is built from the service base address and the main user id. It is loaded only when the user
 * identity is 0, and for any other identity the WebView stays blank. The back button finishes the
 * activity, and onDestroy posts an event and resets PkStateManager.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.event.PkStateManager;
import com.fennorix.psdapp.common.statistics.EventTracker;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

public class VipWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_web_view);
        initWebView();
        loadWebPage();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_infodetail);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The page is laid out to a single column at overview width, and with the wide viewport
        // set below it fits the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes the JavaScript object to the page under the name BHWEB.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        // 缩放至屏幕大小
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows loads in this same WebView, and returning true marks
                // the navigation as handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    class JavaScript {
        @JavascriptInterface
        public void khApp(String paramVal) {
            EventTracker.getInstance().onEvent(VipWebViewActivity.this, "home_zzthome");
        }

        @JavascriptInterface
        public void toBuyZZT() {
            EventTracker.getInstance().onEvent(VipWebViewActivity.this, "myinfo_zzt_buy");
        }
    }

    private void loadWebPage() {
        // The URL joins the service base, a fixed path and the main user id.
        String url = ResBox.getInstance().getKhInfoService() + "site/bapp/" + Token.getMainUserId() + "/toBanHaiCustomPage.htm";
        if (Token.getUserIdentity() == 0) {
            webView.loadUrl(url);
        }

        // The back button is wired whether or not the page was loaded.
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Posts EventMessage 12037 and resets PK state before the base class tears down.
        EventBus.getDefault().post(new EventMessage(12037));
        PkStateManager.reset();
        super.onDestroy();
    }
}
