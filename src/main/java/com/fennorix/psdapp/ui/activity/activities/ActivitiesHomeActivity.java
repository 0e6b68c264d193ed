/*
 * Shows one activity's page in an embedded web view and lets that page drive the app. onCreate
 * reads the chosen model from the intent and installs the retry handler. It then builds the page
 * URL from the resource base address, user id, token and activity id, and loads it. A
 * WebViewClient moves pageLoadState through loading, loaded and failed, and the page-state view
 * follows it. Script on the page calls action on the object registered as BHWEB, and
 * handleJsAction maps each action name to closing, tracking an event or opening another screen.
 */
package com.fennorix.psdapp.ui.activity.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import butterknife.Bind;

import com.fennorix.android.util.NetworkUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.activities.ActivitiesHomeView;
import com.fennorix.psdapp.bean.activies.ActiviesListModel;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.analytics.EventTracker;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.homework.student.ReadAloudActivity;
import com.fennorix.psdapp.ui.activity.homework.student.StudentHomeworkListActivity;
import com.fennorix.psdapp.ui.activity.kehai.AmoyclassActivity;
import com.fennorix.psdapp.ui.activity.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.ui.activity.pk.PkArenaHomeActivity;
import com.fennorix.psdapp.ui.view.common.dialog.StudentPageStateView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ActivitiesHomeActivity extends BaseActivity implements ActivitiesHomeView {
    @Bind(R.id.wv_activies_info)
    WebView mWvInfo;
    @Bind(R.id.page_state_view)
    StudentPageStateView mPageState;

    // 0:正在加载,1:加载成功，2：加载失败
    private int pageLoadState = 0;

    private ActiviesListModel activityModel;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_home);
        // readIntentData must run before initWebView, because the URL built there reads
        // activityModel; a launch without a "model" extra leaves it null and fails there with a
        // NullPointerException.
        readIntentData();
        initWebView();
    }

    private void readIntentData() {
        activityModel = (ActiviesListModel) getIntent().getSerializableExtra("model");
        mPageState.setBtnClickListener(new StudentPageStateView.StudentRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reloads the URL stored by initWebView; when the first attempt was skipped
                // because the network was down, this is the first load.
                mWvInfo.loadUrl(url);
            }
        });
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings settings = mWvInfo.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page script reaches WebAppBridge.action through the name BHWEB, which works only because
        // JavaScript is enabled on the line above.
        mWvInfo.addJavascriptInterface(new WebAppBridge(), "BHWEB");
        // 对于无法正常加载Viewport的网页,使用下列方法加载
        settings.setUseWideViewPort(true);

        mWvInfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // These callbacks form a small state machine for each load: onPageStarted resets to 0,
        // onReceivedError marks 2, and onPageFinished decides what to show. Normal load: started
        // (0, loading), then finished (content, becomes 1). Failed load: started (0), error (2,
        // still loading), then finished (error view).
        mWvInfo.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (pageLoadState == 0) {
                    mPageState.showContent();
                    pageLoadState = 1;
                } else if (pageLoadState == 1) {
                    mPageState.showContent();
                } else if (pageLoadState == 2) {
                    mPageState.showError();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                pageLoadState = 0;
                mPageState.showLoading();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The error is only recorded here; the error view appears when onPageFinished sees
                // state 2, and the next onPageStarted clears it again.
                pageLoadState = 2;
                mPageState.showLoading();
            }
        });
        // Example: base address B, user 7, token T and activity 3 give
        // B?userId=7&token=T&activity-id=3.
        url =
                new StringBuilder(ResBox.getInstance().getBhActivity())
                        .append("?userId=").append(Token.getMainUserId())
                        .append("&token=").append(Token.getTokenJson())
                        .append("&activity-id=").append(activityModel.getActivityId()).toString();
        // When offline, the error view is shown and no load is attempted; the retry button then
        // performs the load.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mPageState.showError();
        } else {
            mWvInfo.loadUrl(url);
        }
    }

    /**
     * Object exposed to page script; only methods annotated with JavascriptInterface, here action,
     * can be called from the page.
     */
    class WebAppBridge {
        @JavascriptInterface
        public void action(String actionName) {
            handleJsAction(actionName);
        }
    }

    /**
     * Actions that set a target class reach the launch at the end. Tracking-only actions, pop and
     * unknown names leave the intent without a component, so nothing starts. A null name makes the
     * string switch throw a NullPointerException.
     */
    private void handleJsAction(String actionName) {
        Intent intent = new Intent();
        switch (actionName) {
            case "pop":  // 关闭
                finish();
                break;
            case "buyZZT":
                EventTracker.getInstance().onEvent(this, "myinfo_zzt_buy");
                break;
            case "challenge":  // PK主页
                intent.setClass(this, PkArenaHomeActivity.class);
                break;
            case "pk":
                intent.setClass(this, PkArenaHomeActivity.class);
                break;
            case "sign":
                // 通知活动列表页关闭
                EventBus.getDefault().post(new EventMessage(12026));
                finish();
                break;
            case "kehaiSign":
                EventTracker.getInstance().onEvent(this, "home_zzthome");
                break;
            case "homework":  // 作业列表
                intent.setClass(this, StudentHomeworkListActivity.class);
                intent.putExtra("isshowback", true);
                break;
            case "listenClass":  // 听课
                intent.setClass(this, AmoyclassActivity.class);
                intent.putExtra("isshowback", true);
                startActivity(intent);
                finish();
                // Returning early keeps the check below from starting AmoyclassActivity a second
                // time after finish.
                return;
            case "read":  // 跟读
                intent.setClass(this, ReadAloudActivity.class);
                break;
            case "wakeUp":  // 叫醒同学
                intent.setClass(this, WakeUpClassmatesResultActivity.class);
                break;
            default:
                break;
        }
        // getComponent is non-null only after setClass, which separates the launching cases from
        // the rest.
        if (intent.getComponent() != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's own history; only when there is none does the
        // activity handle the key as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvInfo.canGoBack()) {
            mWvInfo.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
