/*
 * Hosts a web course page and links it to native screens. onCreate configures the WebView and its
 * BHWEB JavaScript bridge, then initViews creates the presenter and requests user info, which
 * showUserInfo turns into the page URL. Page scripts call classDetail to open DisWebViewActivity
 * (request 1002), or homework to fetch a live token through the presenter and open
 * LiveNativeActivity (request 1001). The liveLaunching and detailOpened flags block repeat
 * launches until onActivityResult clears them.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.annotation.SuppressLint;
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

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.login.AppSchoolInfoBusiness;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.third.ht.activity.LiveNativeActivity;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Amoy课程页面
 */
public class AmoyclassActivity extends BaseActivity implements View.OnClickListener, AmoyclassView {
    protected WebView webView;
    private Button submitButton;
    private Button btnBack;
    private AmoyclassPresenter presenter;
    /**
     * Set only in showLiveToken and cleared in onActivityResult, so a later token reply launches
     * nothing while the live screen is open.
     */
    private boolean liveLaunching;// 防止重复点击直播课程
    private boolean detailOpened;// 防止重复点击打开课程详情
    /**
     * Comes from the "isshowback" extra. When it is false, onKeyDown takes over the back key for
     * web history and a double-press exit.
     */
    private boolean showBack = false;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @BindView(R.id.layout_install)
    KHInstallLayout mKHInstallLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amoy_class);
        reportPageView();
        initWebView();
        initViews();
    }

    protected void reportPageView() {
        recordFunctionStat("500204");
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_infodetail);
        WebSettings webSettings = webView.getSettings();
        // Extends the default user agent with a client marker and Token.getVersioName(), so the
        // served page receives the app version with each request.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; banhai.student/" + Token.getVersioName());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // Exposes the JavaScript inner class to page scripts as window.BHWEB. Only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webSettings.setUseWideViewPort(true);
    }

    /**
     * Compares only hosts, ignoring case, scheme, port and path, so any page on the same host as
     * getKehaiWang() matches. A null current URL, a null base or a base with no host gives false.
     */
    private boolean isKehaiPage() {
        String current = webView.getUrl();
        String base = ResBox.getInstance().getKehaiWang();
        if (current == null || base == null) {
            return false;
        }
        String baseHost = Uri.parse(base).getHost();
        String pageHost = Uri.parse(current).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
    }

    /**
     * Bridge methods are called on a WebView background thread, so each one posts its work to the
     * UI thread before touching views, flags or the presenter.
     */
    class JavaScript {
        @JavascriptInterface
        public void classDetail(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isKehaiPage()) {
                        return;
                    }
                    // Set right after the detail screen starts, so further taps are ignored until
                    // onActivityResult resets it on return.
                    if (!detailOpened) {
                        Intent intent = new Intent(AmoyclassActivity.this, DisWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("type", 2);
                        recordFunctionStat("500205");
                        startActivityForResult(intent, 1002);
                        detailOpened = true;
                    }
                }
            });
        }

        @JavascriptInterface
        public void homework(final String id) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isKehaiPage()) {
                        return;
                    }
                    // The argument is parsed as a URI and only its courseId query parameter is
                    // used. If that parameter is absent, courseId is null and is passed to the
                    // presenter as is.
                    if (!liveLaunching) {
                        updateLoadingDialog("正在加载");
                        Uri uri = Uri.parse(id);
                        String courseId = uri.getQueryParameter("courseId");
                        // The loading dialog shown above is dismissed by showLiveToken or
                        // showCourseError when the presenter replies.
                        presenter.fetchVideoToken(courseId);
                    }
                }
            });
        }

        @JavascriptInterface
        public void toKehai() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KeHaiIntent.getInstance().openZztHome(AmoyclassActivity.this, mKHInstallLayout);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // The refresh button reloads the page by fetching user info again, which rebuilds
                // the URL with a new time parameter.
                loadUserInfo();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example with no web history: a press at 10000 ms shows the toast and stores 10000. A
        // press at 11500 ms is within 2000 ms, so it finishes the activity. Returning true
        // consumes the key in both branches.
        if (!showBack && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Util.toastMessage(AmoyclassActivity.this, "再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void initViews() {
        // Read here, before any key event can arrive, because onKeyDown depends on it.
        showBack = getIntent().getBooleanExtra("isshowback", false);
        btnBack = (Button) findViewById(R.id.btn_back);
        submitButton = (Button) findViewById(R.id.but_submit);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText("刷新");
        submitButton.setOnClickListener(this);
        liveLaunching = false;
        // Both guards start cleared so the first bridge call can launch its screen.
        detailOpened = false;

        setTextById(R.id.tv_com_title, getStringById(R.string.video));
        if (showBack) {
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
        }
        // Created before loadUserInfo runs, because loadUserInfo does nothing while the presenter
        // is null.
        presenter = new AmoyclassPresenter(this, this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        if (presenter != null) {
            presenter.fetchUserInfo();
        }
    }

    @Override
    public void showUserInfo(LoginBusiness user) {
        if (user != null) {
            AppUser appUser = user.getUserInfo();
            AppSchoolInfoBusiness schoolInfoBusiness = user.getSchoolInfo();
            // If the user or school details are missing, the current page stays as it is.
            if (appUser == null || schoolInfoBusiness == null) {
                return;
            }
            // Free-text values are URL-encoded as UTF-8, while ids, sex, phone and country go in
            // raw. The time parameter makes each built URL differ between calls.
            String url = null;

            try {
                url = ResBox.getInstance().getKehaiWang() +
                        "/site/bapp/Jzy.htm" +
                        "?userId=" + Token.getMainUserId() +
                        "&sex=" + appUser.getSex() +
                        "&trueName=" + URLEncoder.encode(appUser.getTrueName(), "UTF-8") +
                        "&bindphone=" + appUser.getBindphone() +
                        "&country=" + schoolInfoBusiness.getCountry() +
                        "&areaName=" + URLEncoder.encode("中国", "UTF-8") +
                        "&schoolId=" + schoolInfoBusiness.getSchoolId() +
                        "&schoolName=" + URLEncoder.encode(schoolInfoBusiness.getSchoolName(), "UTF-8") +
                        "&gradeId=ignore" +
                        "&time=" + System.currentTimeMillis();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onLoadFail() {
        dismissLoadingDialog();
        showToast2("加载失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 comes back from the live screen and 1002 from the detail screen. A detail screen
        // triggers a reload only when it returns result code 10021.
        if (requestCode == 1001) {
            loadUserInfo();
        } else if (requestCode == 1002 && resultCode == 10021) {
            loadUserInfo();
        }
        // Cleared for every result, so returning from either screen re-enables both bridge calls.
        detailOpened = false;
        liveLaunching = false;
    }

    @Override
    public void showLiveToken(String token) {
        dismissLoadingDialog();
        // Stops a second launch when several homework calls were made before the first token reply
        // arrived.
        if (!liveLaunching) {
            Intent intent = new Intent(AmoyclassActivity.this, LiveNativeActivity.class);
            intent.putExtra("token", token);
            startActivityForResult(intent, 1001);
            liveLaunching = true;
        }
    }

    @Override
    public void showCourseError() {
        dismissLoadingDialog();
        showToast2("获取课程信息失败");
    }

    @Override
    protected void onDestroy() {
        // Posts EduEvent 12037 on the default EventBus each time this screen is destroyed, before
        // the base class teardown runs.
        EduEvent eventCoureRefrech = new EduEvent(12037);
        EventBus.getDefault().post(eventCoureRefrech);
        super.onDestroy();
    }
}
