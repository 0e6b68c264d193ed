/*
 * Shows one course detail page from the "url" extra and lets its script start a live lesson. The
 * page calls BHWEB.homework, which asks AmoyClassPresenter for a live token for the courseId in
 * the given URL. startLive then opens LiveNativeActivity, sets result 10021 so the caller reloads
 * its timetable, and finishes this screen. tokenHandled lets a token act only once and is reset in
 * onResume.
 */
package com.fennorix.psdapp.ui.activity.kehai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.UserInfo;
import com.fennorix.psdapp.common.third.ht.activity.LiveNativeActivity;
import com.fennorix.psdapp.presenter.kehai.AmoyClassPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.view.kehai.AmoyClassView;

/**
 *                        讲作业课程详情页,显示详细信息，可开始上课 和 听课
 */
public class DisWebViewActivity extends BaseActivity implements View.OnClickListener,AmoyClassView {
    private WebView webView;  //唯一显示webview
    private String url;       //课程详情页地址

    private AmoyClassPresenter presenter;   //业务逻辑对象
    /**
     * Comes from the "type" extra, default 2. It only decides which toast homework shows.
     */
    private int pageType;
    /**
     * Cleared in onCreate and onResume, and set in startLive as soon as a token is acted on.
     */
    private boolean tokenHandled;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_web_view);
        tokenHandled=false;
        pageType=getIntent().getIntExtra("type", 2);
        initWebView();
        initView();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView=(WebView)findViewById(R.id.webview_infodetail);
        //开启JavaScript支持
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The bridge is registered in initWebView, which runs before initView loads the first
        // page, so scripts on that page can already reach BHWEB.
        webView.addJavascriptInterface(new JsBridge(), "BHWEB");
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            //所有链接都在当前webview中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * This screen never asks for user info, so this callback has nothing to do.
     */
    @Override
    public void onUserInfoLoaded(UserInfo accountInfo) {

    }

    @Override
    public void onLoadFail() {
    }

    /**
     *           开始直播回调
     */
    @Override
    public void startLive(String token)
    {
        showLoading_dismiss();
        if(!tokenHandled)
        {
            // Set before the live screen starts, so a second token delivered to this instance is
            // ignored.
            tokenHandled=true;
            Intent intent = new Intent(DisWebViewActivity.this, LiveNativeActivity.class);
            intent.putExtra("token",token);
            startActivity(intent);
            // 10021 is the result AmoyclassActivity checks for request 1002 before reloading. It
            // is set before finish so it is the result delivered to that caller.
            setResult(10021);
            finish();
        }
    }

    /**
     *          获取课程信息失败回调
     */
    @Override
    public void onCourseInfoFail() {
        showLoading_dismiss();
        showMessage("获取课程信息失败");
    }

    private void initView() {
        setTextById(R.id.tv_com_title,"详情");
        url=getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url))
        {
            webView.loadUrl(url);
        }
        presenter=new AmoyClassPresenter(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so after coming back to this screen the page can start a live
        // session again.
        tokenHandled=false;
    }

    /**
     *     web页面与JS交互实体类
     */
    class JsBridge
    {
        /**
         *          直播入口
         * @param url  直播页面地址，带courseId参数
         */
        @JavascriptInterface
        public void homework(final String url)
        {
            runOnUiThread(new Runnable() {


                @Override
                public void run() {
                    //只有与课程详情页同站的页面可以开始直播
                    String pageHost = Uri.parse(DisWebViewActivity.this.url).getHost();
                    // A live request is made only if no token has been handled and the first
                    // page's host matches the current page's host, ignoring case. For example, a
                    // detail URL on host A with the WebView now showing a page on host B is
                    // ignored. A detail URL without a host never passes.
                    if(!tokenHandled && pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(webView.getUrl()).getHost()))
                    {
                        // Type 1 and type 2 each show their own toast code, and any other type
                        // shows none.
                        if(pageType==1)
                        {
                            showToast("500207");
                        }else if(pageType==2)
                        {
                            showToast("500206");
                        }

                        showLoading("正在加载");
                        Uri liveuri=Uri.parse(url);
                        // The courseId query parameter is passed to the presenter as is; it is
                        // null if the URL lacks it.
                        String courseId=liveuri.getQueryParameter("courseId");
                        presenter.requestLiveToken(courseId);
                    }
                }
            });

        }

    }
    /**
     * 监听事件
     * @param v  响应控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
