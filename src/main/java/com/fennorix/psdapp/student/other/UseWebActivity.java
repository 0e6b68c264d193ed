/*
 * Hosts a WebView that loads the page named by the intent's "url" extra after clearing session
 * cookies, and mirrors the load progress on a PageStateView. initData runs the setup in
 * onLoadFail. That setup configures JavaScript, registers the BHWEB bridge and installs a
 * WebViewClient whose start, error and finish callbacks share loadState to choose between the
 * loading, success and error views. Page scripts call the bridge to close the activity, open video
 * playback, go back in history or ask for a new login. The back key walks the WebView history
 * before falling back to the default handling.
 */
package com.fennorix.psdapp.student.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class UseWebActivity extends BaseWebViewActivity {

    private PageStateView pageStateView;
    private WebView webView;
    private String url;
    /**
     * Values for loadState; its start value 0 matches neither, so onPageFinished changes nothing
     * until onPageStarted has run.
     */
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAIL = 2;
    private Context context;

    /**
     * 加载状态
     */
    private int loadState = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_web;
    }

    @Override
    protected WebView createWebView(int viewId) {
        // viewId is ignored; the view is always looked up by R.id.wv_use.
        webView = (WebView) findViewById(R.id.wv_use);
        return webView;
    }

    @Override
    protected void initData() {
        // Kept for openQuestionPage, which is reached from the JavaScript bridge.
        context = this;
        onLoadFail();
    }


    /**
     * 清除Cookie
     * @param context
     * @param url
     */
    public static void clearCookie(Context context, String url) {
        // CookieSyncManager.getInstance throws unless createInstance has run first, so this call
        // must come before it.
        CookieSyncManager.createInstance(context);

        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Removes every session cookie, not only those of url; sync then flushes the change to
        // storage.
        instance.removeSessionCookie();
        instance.setCookie(url, "");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Sets up the page: configures the WebView, registers the bridge, clears cookies, starts
     * loading the intent's url and installs the client that drives the page state view.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void onLoadFail() {

        pageStateView = (PageStateView) findViewById(R.id.page_state_view);

        //支持javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the inner JavaScript object as window.BHWEB; only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With LOAD_NO_CACHE every load goes to the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        url = getIntent().getStringExtra("url");
        clearCookie(this, url);

        webView.loadUrl(url);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After an error loadState is still LOAD_FAIL, so the page ends on the error view
                // and the WebView stays invisible, since onPageStarted hid it.
                if (loadState == LOAD_SUCCESS) {
                    pageStateView.showSuccess();
                    webView.setVisibility(View.VISIBLE);
                } else if (loadState == LOAD_FAIL) {
                    pageStateView.showError();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page start assumes success; onReceivedError may change that before
                // onPageFinished runs.
                loadState = LOAD_SUCCESS;
                pageStateView.showLoading();
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadState = LOAD_FAIL;
                // Only the state is recorded here; the error view itself appears when
                // onPageFinished runs.
                pageStateView.showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true keeps the system from
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }

        });

        //判断网络状态
        if (!ABAppUtil.isNetworkAvailable(this)) {
            // Without a network the error view is shown at once; a later page callback can still
            // replace it.
            pageStateView.showError();
        }

    }


    /**
     * WebView calls these methods on a background thread, which is why appGoBack posts to the UI
     * thread before touching webView.
     */
    class JavaScript {
        @JavascriptInterface
        public void pop() {
            finish();
        }

        @JavascriptInterface
        public void toPlayVideo(String questionid) {
            // Starts playback from time "0"; toPlayViedoSpecifiedTime passes the page's own start
            // time instead.
            openQuestionPage(questionid, "0");
        }

        @JavascriptInterface
        public void toPlayViedoSpecifiedTime(String questionid, String starttime) {
            openQuestionPage(questionid, starttime);
        }

        @JavascriptInterface
        public void toPlayVideoMedia(String mediaId, String mediaName, String mediaType) {
            KeHaiIntent.getInstance().playVideo(UseWebActivity.this, mediaId, mediaName,
                    mediaType);
        }

        @JavascriptInterface
        public void appGoBack() {
            UseWebActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void tokenInvalid() {
            // showReloginDialog belongs to the activity or its base class and is given a fixed
            // message that the account was logged in elsewhere.
            showReloginDialog("你的帐号在其他地方登录,请重新登录");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; the default key handling runs only when there is
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开题目视频播放页面
     *
     * @param questionid
     * @param starttime
     */
    private void openQuestionPage(String questionid, String starttime) {
        // The question id and start time go to KeHaiIntent together with the fixed code "QUE001"
        // and null as the last argument.
        KeHaiIntent.getInstance().playVideoWithExtras(context, questionid, starttime, "QUE001", null);
    }

}
