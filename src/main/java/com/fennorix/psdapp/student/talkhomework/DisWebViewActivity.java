/*
 * Shows a course page in a WebView and lets that page start a live class through the BHWEB
 * JavaScript bridge. When the page calls homework(url), the bridge moves to the UI thread and
 * checks that the WebView's current page is on the host of the "url" extra. It then records a
 * statistic picked by pageType and asks AmoyclassPresenter for a video token for the courseId
 * query parameter. The presenter answers through the AmoyclassView callbacks: showLiveToken opens
 * LiveNativeActivity once and closes this screen, while the failure callbacks only drop the
 * loading dialog.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;
import com.fennorix.psdapp.common.third.ht.activity.LiveNativeActivity;

/**
 * 讲作业课程详情页：显示"url"给出的课程页面，页面里可开始上课。
 * "type" 1 或 2 决定记录的统计项。
 */
public class DisWebViewActivity extends BaseActivity implements View.OnClickListener, AmoyclassView {
    private WebView webView;
    private AmoyclassPresenter presenter;
    /**
     * Read from the "type" extra, 2 when absent; 1 picks the first statistic id in the bridge, and
     * any other value picks the second.
     */
    private int pageType;
    /**
     * Set once a token has opened the live screen, so later token answers and bridge calls do
     * nothing; onResume clears it so a return to this screen can start again.
     */
    private boolean tokenHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amoy_class);
        pageType = getIntent().getIntExtra("type", 2);
        initWebView();
        setTextById(R.id.tv_com_title, "详情");
        findViewById(R.id.btn_back).setOnClickListener(this);
        presenter = new AmoyclassPresenter(this, this);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_infodetail);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.addJavascriptInterface(new JsBridge(), "BHWEB");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView instead of leaving the app; returning true
                // tells the WebView the navigation is handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tokenHandled = false;
    }

    @Override
    public void showUserInfo(LoginBusiness data) {
    }

    /**
     * 开始直播：打开直播界面，返回码10021让列表页刷新
     */
    @Override
    public void showLiveToken(String token) {
        // The dialog is dismissed even when a token was already handled, so a second answer cannot
        // leave it on screen.
        dismissLoadingDialog();
        if (!tokenHandled) {
            tokenHandled = true;
            Intent intent = new Intent(this, LiveNativeActivity.class);
            intent.putExtra("token", token);
            startActivity(intent);
            setResult(10021);
            finish();
        }
    }

    @Override
    public void onLoadFail() {
        dismissLoadingDialog();
    }

    @Override
    public void showCourseError() {
        dismissLoadingDialog();
        showToast("获取课程信息失败");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    class JsBridge {
        /**
         * 直播入口
         *
         * @param url 直播页面地址，带courseId参数
         */
        @JavascriptInterface
        public void homework(final String url) {
            // JavascriptInterface methods run on a WebView background thread, so the work moves to
            // the UI thread, where the WebView, dialogs and presenter are used.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a page on the host of the course page given as "url" may start the class.
                    String pageHost = Uri.parse(getIntent().getStringExtra("url")).getHost();
                    // getHost gives null for a url without a host, and the null check keeps
                    // equalsIgnoreCase from running on it; hosts that differ only in letter case
                    // count as the same.
                    if (!tokenHandled && pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(webView.getUrl()).getHost())) {
                        recordFunctionStat(pageType == 1 ? "500207" : "500206");
                        showLoadingDialog("正在加载");
                        // getQueryParameter gives null when the url has no courseId, and that null
                        // is passed to the presenter as is.
                        presenter.fetchVideoToken(Uri.parse(url).getQueryParameter("courseId"));
                    }
                }
            });
        }
    }
}
