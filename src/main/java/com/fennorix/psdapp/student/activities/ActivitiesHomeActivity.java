/*
 * Shows one activity's web page in an embedded WebView and lets page scripts call back into native
 * screens. onCreate reads the model extra and builds the page url from the base address, user id,
 * encoded token and activity id. It loads that url unless the network is down. A small loadState
 * flag keeps the page state view in step with WebView loading. Scripts call the exposed JavaScript
 * object to share content or to ask for navigation by action name. Back presses step through web
 * history before leaving the screen.
 */
package com.fennorix.psdapp.student.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.DailyPunchActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkListActivity;
import com.fennorix.psdapp.student.myinfo.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;

public class ActivitiesHomeActivity extends BaseActivity implements ActiviesHomeView {

    @BindView(R.id.wv_activies_info)
    WebView mWvInfo;
    @BindView(R.id.page_state_view)
    PageStateView mPageState;
    @BindView(R.id.layout_install)
    KHInstallLayout mKHInstallLayout;

    /**
     * Built in initWebView and reused by the refresh button; stays null when no model extra
     * arrives.
     */
    private String pageUrl;
    private ActiviesListModel model;
    /**
     * Load progress of the current page: 0 started, 1 finished once, 2 error reported.
     * onPageFinished reads it to choose between success and error.
     */
    private int loadState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure while styling the status bar is caught and logged, so it never stops the
            // screen from opening.
            StatusBarUtil.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_activities_home);
        // initViews must run first, because it reads the model that initWebView needs to build
        // pageUrl.
        initViews();
        initWebView();
    }

    private void initViews() {
        model = (ActiviesListModel) getIntent().getSerializableExtra("model");
        // Default prompt for the install layout; the buyZZT and kehaiSign actions replace it
        // later.
        mKHInstallLayout.setTvPrompt(getStringById(R.string.kehai_install_vip_text));
        mPageState.setClickListener(new BtnClickListener() {
            // Retry reloads the saved pageUrl instead of building it again.
            @Override
            public void onRefresh() {
                //刷新重新加载页面
                mWvInfo.loadUrl(pageUrl);
            }

            @Override
            public void onSkip() {

            }
        });
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {

        // 添加 User Agent
        WebSettings settings = mWvInfo.getSettings();
        // Appends a client marker and the app version to the stock user agent string that the page
        // receives.
        String ua = settings.getUserAgentString() + "; banhai.student/" + Token.getVersioName();
        settings.setUserAgentString(ua);
        // 开启 javascript
        settings.setJavaScriptEnabled(true);
        // Page scripts reach the JavaScript object under the name BHWEB.
        mWvInfo.addJavascriptInterface(new JavaScript(), "BHWEB");
        // 使用 viewport 布局
        settings.setUseWideViewPort(true);


        mWvInfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWvInfo.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first finish after a start shows success and records 1. A later finish stays
                // on success. After an error, the finish shows the error page instead. Example:
                // start sets 0, an error sets 2, and the next finish calls showError.
                if (loadState == 0) {
                    mPageState.showSuccess();
                    loadState = 1;
                } else if (loadState == 1) {
                    mPageState.showSuccess();
                } else if(loadState==2){
                    mPageState.showError();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every new navigation clears an earlier error flag.
                loadState = 0;
                mPageState.showLoading();

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Only records the error; the error page appears when onPageFinished follows, and
                // loading stays visible until then.
                loadState = 2;
                mPageState.showLoading();

            }
        });

        // Only the token is url-encoded; user id and activity id go into the query string as they
        // are.
        if (model != null) {
            pageUrl = ResBox.getInstance().getBhActivity()+"?userId="+ Token.getMainUserId()
                    +"&token="+ URLEncoder.encode(Token.getTokenJson())+"&activity-id="+model.getActivityId();
        }

        // When offline, the page is not loaded and the error page is shown; the refresh button can
        // try again.
        if (!ABAppUtil.isNetworkAvailable(this)) {
            mPageState.showError();
        }else {
            mWvInfo.loadUrl(pageUrl);
        }


    }

    /**
     * Bridge object for page scripts; each annotated method passes its string argument on
     * unchanged.
     */
    class JavaScript {

        @JavascriptInterface
        public void action(String param) {
            handleAction(param);
        }

        @JavascriptInterface
        public void share(String param) {
            shareContent(param);
        }
    }

    /**
     * Parses the page's share JSON into ActionShare and opens the share panel. Empty input, or
     * JSON that parses to null, does nothing. The same page url serves as the title link, the
     * share url and the site url.
     */
    public void shareContent(String shareJson) {
        if(!Util.isEmpty(shareJson)) {
            Gson gson = new Gson();
            ActionShare share = gson.fromJson(shareJson, new TypeToken<ActionShare>() {}.getType());
            if(share != null) {
                OnekeyShare onekeyShare = new OnekeyShare();
                onekeyShare.disableSSOWhenAuthorize();
                onekeyShare.setTitle(share.getTitle());
                onekeyShare.setTitleUrl(share.getUrl());
                onekeyShare.setText("\u5feb\u6765\u4e3a\u6211\u4eec\u73ed\u7684\u8363\u8a89\u51fa\u4e00\u4efd\u529b\u5427");
                // With no image url, the launcher icon is saved to a new PNG path and shared as a
                // local file. If saving fails, the share goes out with no image.
                if(Util.isEmpty(share.getImage())) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    String shareImage = AddImageUtils.newPngPath();
                    if (ABFileUtil.saveBitmap(bmp, shareImage)) {
                        onekeyShare.setImagePath(shareImage);
                    }
                } else {
                    onekeyShare.setImageUrl(share.getImage());
                }
                onekeyShare.setUrl(share.getUrl());
                onekeyShare.setSite(getString(R.string.app_name));
                onekeyShare.setSiteUrl(share.getUrl());
                onekeyShare.show(this);
            }

        }
    }

    /**
     * Maps an action name from the page to native behaviour. sign, buyZZT and kehaiSign post their
     * work to the UI thread. Any other name builds an Intent, which starts only when a target
     * class was set.
     */
    private void handleAction(String params) {
        if ("sign".equals(params)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posts an event with code 12026 to EventBus subscribers, then closes this
                    // screen.
                    EduEvent event = new EduEvent(12026);
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        } else if ("buyZZT".equals(params)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Switches the install prompt to the VIP text before the goods page opens.
                    mKHInstallLayout.setTvPrompt(getStringById(R.string.kehai_install_vip_text));
                    KeHaiIntent.getInstance().openVipGoods(ActivitiesHomeActivity.this);
                }
            });
        } else if ("kehaiSign".equals(params)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The sign flow uses the common prompt and passes the install layout to the
                    // opener.
                    mKHInstallLayout.setTvPrompt(getStringById(R.string.kehai_install_common_text));
                    KeHaiIntent.getInstance().openZztHome(ActivitiesHomeActivity.this, mKHInstallLayout);
                }
            });
        } else {
            Intent intent = new Intent();
            switch (params) {
                // pk and challenge both open the same arena screen.
                case "pk":
                    intent.setClass(this, PkArenaHomeActivity.class);
                    break;
                // pop only closes this screen; the intent keeps no component, so nothing is
                // started below.
                case "pop":
                    finish();
                    break;
                case "homework":
                    intent.setClass(this, StudentHomeworkListActivity.class);
                    intent.putExtra("isshowback", true);
                    break;
                case "challenge":
                    intent.setClass(this, PkArenaHomeActivity.class);
                    break;
                case "read":
                    intent.setClass(this, ReadAloudActivity.class);
                    break;
                case "wakeUp":
                    intent.setClass(this, WakeUpClassmatesResultActivity.class);
                    break;
                case "pos-target-punch-card":
                    intent.setClass(this, DailyPunchActivity.class);
                    break;
                // This is the only action that opens a screen and also closes this one; it returns
                // early to skip the shared start below.
                case "listenClass":
                    intent.setClass(this, AmoyclassActivity.class);
                    intent.putExtra("isshowback", true);
                    startActivity(intent);
                    finish();
                    return;
            }
            // 没有目标页面时不跳转
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void showUrl(String url) {
        mPageState.showSuccess();
        mWvInfo.loadUrl(url);
    }

    @Override
    public void showError() {
        mPageState.showError();
    }

    @Override
    public void showLoading() {
        mPageState.showLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key;
        // Back moves through web history while there is any; only at the first page does the key
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWvInfo.canGoBack()) {
            mWvInfo.goBack();
            key = true;
        } else {
            key = super.onKeyDown(keyCode, event);
        }
        return key;
    }
}
