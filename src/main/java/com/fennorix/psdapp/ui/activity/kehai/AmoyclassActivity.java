/*
 * Shows a homework-lecture timetable page in a WebView. The page URL is built from the current
 * user's profile. On create, the activity sets up the WebView and a JavaScript bridge named BHWEB,
 * then asks the presenter for user info; the onUserInfoLoaded callback builds the page URL and
 * loads it. The page calls back through JsBridge to open a course detail screen or to request a
 * live token for a course, and startLive launches the live screen. The flags liveStarted and
 * detailOpened block duplicate launches until onActivityResult clears them.
 */
package com.fennorix.psdapp.ui.activity.kehai;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fennorix.android.util.StringUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.UserInfo;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.ht.activity.LiveNativeActivity;
import com.fennorix.psdapp.presenter.kehai.AmoyClassPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.view.kehai.AmoyClassView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *  讲作业课程页面
 */

public class AmoyclassActivity extends BaseActivity implements View.OnClickListener,AmoyClassView {
    private WebView infoWebView;      //课表内容
    private boolean showBackButton=false;       //是否显示返回按钮
    private Button backButton;                     //返回按钮
    private Button refreshButton;                 //刷新按钮
    private AmoyClassPresenter presenter;           //业务逻辑对象
    /**
     * Set true only in startLive and cleared in onActivityResult; while true, homework calls from
     * the page are ignored and startLive launches nothing.
     */
    private boolean liveStarted;    //直播是否开始
    /**
     * Set true when the detail screen is opened and cleared in onActivityResult; while true,
     * further classDetail calls from the page do nothing.
     */
    private boolean detailOpened;   //课程详情是否打开
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amoy_class);
        showToast("500204");
        // initWebView must run first, because initView ends in loadData, and the page load in
        // onUserInfoLoaded dereferences infoWebView.
        initWebView();
        initView();
    }
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        infoWebView=(WebView) findViewById(R.id.webview_infodetail);
        //开启JavaScript支持
        WebSettings webSettings = infoWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //给WebView设置自适应高宽
        webSettings.setLoadWithOverviewMode(true);

        infoWebView.setWebViewClient(new WebViewClient() {
            //课表站点的链接在当前webview中打开,其他站点的链接交给外部应用
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Links on the same host as the timetable site, compared case-insensitively, are
                // reloaded in place. Any other link goes to an external app, including one whose
                // host parses as null. Returning true in both branches stops the WebView from also
                // handling the URL itself, and a missing handler app is only logged.
                if (host != null && host.equalsIgnoreCase(Uri.parse(ResBox.getInstance().getKehaiWang()).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        // Page scripts reach JsBridge as the global object BHWEB; only its @JavascriptInterface
        // methods are callable.
        infoWebView.addJavascriptInterface(new JsBridge(), "BHWEB");

        webSettings.setUseWideViewPort(true);
    }

    @Override
    public void onClick(View v) {
        // Only the refresh button is handled here: it re-requests user info, which rebuilds and
        // reloads the page URL with a fresh time value.
        switch (v.getId())
        {
            case R.id.but_submit:
                loadData();
                break;
        }
    }

    /**
     *       监听返回键
     * @param keyCode 标示键值
     * @param event   事件值
     * @return
     */
    private long lastBackPressTime=0;
    /**
     * With the back button shown, all keys get default handling. Otherwise back must be pressed
     * twice within 2000 ms to finish. For example, a press at 10000 ms shows the toast and stores
     * the time; a press at 11500 (gap 1500) finishes; a press at 12500 instead (gap 2500) shows
     * the toast again. Because the stored time starts at 0, the first press always only shows the
     * toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled=false;
        if(showBackButton)
        {
            handled = super.onKeyDown(keyCode, event);
        } else
        {
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                if(System.currentTimeMillis()-lastBackPressTime>2000)
                {
                    StringUtils.showToast(this, "再按一次退出程序");
                    lastBackPressTime=System.currentTimeMillis();
                }else
                {
                    finish();
                }
                handled=true;
            }else
            {
                handled = super.onKeyDown(keyCode, event);
            }
        }

        return  handled;
    }

    private void initView() {
        // The isshowback extra, false by default, decides between a sub-page with a visible back
        // button and a top-level page that exits on a double back press.
        showBackButton=getIntent().getBooleanExtra("isshowback",false);
        backButton= (Button) findViewById(R.id.btn_back);
        refreshButton= (Button) findViewById(R.id.but_submit);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(this);
        liveStarted=false;
        detailOpened=false;
        setTextById(R.id.tv_com_title,"讲作业");
        if(showBackButton)
        {
            backButton.setVisibility(View.VISIBLE);
        }else
        {
            backButton.setVisibility(View.GONE);
        }
        // The presenter must exist before loadData, which does nothing while it is null.
        presenter=new AmoyClassPresenter(this,this);
        loadData();

    }

    /**
     *  获取H5课表页面数据
     */
    private void loadData()
    {
        if(presenter!=null)
        {
            presenter.loadUserInfo();
        }
    }
    /**
     *         加载用户信息
     * @param accountInfo    返回的用户信息
     */
    @Override
    public void onUserInfoLoaded(UserInfo accountInfo)
    {
        String url=null;
        if(accountInfo!=null)
        {
            try {
                // Only trueName, schoolName and the fixed area name are URL-encoded as UTF-8; the
                // other fields are appended as their string values. The time parameter makes each
                // URL differ from the last.
                url=ResBox.getInstance().getKehaiWang()+"/site/bapp/Jzy.htm?userId=" + Token.getMainUserId() +
                        "&sex=" +accountInfo.getSex() +
                        "&trueName=" + URLEncoder.encode(accountInfo.getTrueName(), "UTF-8") +
                        "&bindphone=" + accountInfo.getBindphone() +
                        "&country=" + accountInfo.getAreaCode() +
                        "&areaName=" + URLEncoder.encode("中国", "UTF-8") +
                        "&schoolId=" + accountInfo.getSchoolId() +
                        "&schoolName=" + URLEncoder.encode(accountInfo.getSchoolName(), "UTF-8") +
                        "&gradeId=" + accountInfo.getGradeId() +
                        "&time=" + System.currentTimeMillis();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Nothing is loaded when accountInfo is null, so the page keeps its current content.
            infoWebView.loadUrl(url);
        }
    }

    /**
     *         加载页面失败
     */
    @Override
    public void onLoadFail()
    {
        // Closes any loading indicator before reporting the failure.
        showLoading_dismiss();
        showMessage("加载失败");
    }

    /**
     * 类Activity对象返回需要重新刷新页面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the live screen (1001) always reloads. A return from the detail screen
        // (1002) reloads only when the result code is 10021.
        if(requestCode==1001)
        {
            loadData();
        }else if(requestCode==1002) //讲作业课程详情页返回
        {
            if(resultCode==10021)
            {
                loadData();
            }
        }
        // Both flags are cleared for any request code, so the page can open a detail or live
        // screen again afterwards.
        detailOpened=false;
        liveStarted=false;
    }
    /**
     *         直播开始
     */
    @Override
    public void startLive(String id)
    {
        // Dismisses the loading indicator shown by homework. The 1001 request code ties the live
        // screen's return to the reload in onActivityResult.
        showLoading_dismiss();
        if(!liveStarted)
        {
            Intent intent = new Intent(AmoyclassActivity.this, LiveNativeActivity.class);
            intent.putExtra("token",id);
            startActivityForResult(intent, 1001);
            liveStarted=true;
        }

    }

    /**
     * 获取直播信息失败
     */
    @Override
    public void onCourseInfoFail()
    {
        showLoading_dismiss();
        showMessage("获取课程信息失败");
    }


    @Override
    protected void onDestroy() {
        // Posts EventMessage 12037 on the default EventBus before the base teardown.
        EventMessage eventMessage = new EventMessage(12037);
        EventBus.getDefault().post(eventMessage);
        super.onDestroy();
    }

    class JsBridge
    {
        /**
         * JS通信
         * 直播详情
         */
        @JavascriptInterface
        public void classDetail(final String url)
        {
            // Bridge methods are not called on the UI thread, so the flag check and screen launch
            // are posted to it with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!detailOpened)
                    {
                        Intent intent = new Intent(AmoyclassActivity.this, DisWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("type",2);
                        showToast("500205");
                        // Request code 1002 routes this screen's return to the result-code check
                        // in onActivityResult.
                        startActivityForResult(intent, 1002);
                        detailOpened=true;
                    }
                }
            });

        }
        /**
         * JS 通信
         * 开始直播
         */
        @JavascriptInterface
        public void homework(final String url)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!liveStarted)
                    {
                        showLoading("正在加载");
                        Uri liveuri=Uri.parse(url);
                        // Reads courseId from the URL the page passes, so "…?courseId=42" yields
                        // "42" and a URL without that parameter yields null. liveStarted is only
                        // set later in startLive, once a token arrives.
                        String courseId=liveuri.getQueryParameter("courseId");
                        presenter.requestLiveToken(courseId);
                    }
                }
            });
        }
    }
}
