/*
 * Shows a bundled HTML study report in a WebView and links it to native screens. onCreate runs
 * setupWebView, which configures the settings and registers the script bridge as BHWEB. It also
 * clears session cookies, installs a client that drives PageStateView from the page lifecycle, and
 * loads the asset page. Bridge methods build token-carrying URLs that open StudyReorActivity,
 * start KeHai video playback, or hand the token and API base to the page. The back key and the
 * back button walk the WebView history before closing the activity.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class StudyReortHomeActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView wvTalking;
    private Context context;
    @BindView(R.id.page_state_view)
    PageStateView mPageState;

    /**
     * Written by the WebViewClient: 1 at each page start and 2 on a load error. onPageFinished
     * reads it to choose the success or error view, and it ignores the starting value 0.
     */
    private int pageStatus=0;// 1.加载中 2.加载失败
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_reort);
        context = this;
        setupWebView();
    }

    /**
     * 初始化web控件
     */

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSetting = wvTalking.getSettings();
        // Appends '; banhai.student/' and the app version to the default user agent, so every
        // request from this WebView carries it.
        webSetting.setUserAgentString(webSetting.getUserAgentString()
                + "; banhai.student/"+Token.getVersioName());
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //如果不设置WebViewClient，请求会跳转系统浏览器

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            wvTalking.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }else {
            try {
                Class<?> clazz = wvTalking.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);//利用反射机制去修改设置对象
                if (method != null) {
                    method.invoke(wvTalking.getSettings(), true);//修改设置
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        wvTalking.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Registered before the first loadUrl so the report page can reach the bridge as soon as
        // its scripts run. Only @JavascriptInterface methods are visible to the page.
        wvTalking.addJavascriptInterface(new JavaScript(), "BHWEB");

        webSetting.setUseWideViewPort(true);
        setCookie(this, "file:///android_asset/studentreport/studyReport.html");
        // On a failed load, onPageStarted sets 1 and hides the WebView, onReceivedError sets 2,
        // then onPageFinished shows the error view and the WebView stays invisible. A successful
        // load only reaches 1, so the WebView is revealed.
        wvTalking.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(pageStatus==1){
                    mPageState.showSuccess();
                    wvTalking.setVisibility(View.VISIBLE);
                }else if(pageStatus==2){
                    mPageState.showError();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStatus=1;
                mPageState.showLoading();
                wvTalking.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageStatus=2;
                mPageState.showLoading();
            }
        });
        wvTalking.loadUrl("file:///android_asset/studentreport/studyReport.html");
        // Retry reloads the same asset page, and onPageStarted then resets pageStatus to 1.
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                wvTalking.loadUrl("file:///android_asset/studentreport/studyReport.html");
            }

            @Override
            public void onSkip() {

            }
        });

    }
    /**
     * createInstance must run before CookieSyncManager.getInstance at the end, which throws
     * otherwise. Session cookies are removed and an empty cookie string is set for url before the
     * sync.
     */
    public static void setCookie(Context context, String url) {

        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        cookieManager.removeSessionCookie();

        cookieManager.setCookie(url,"");

        CookieSyncManager.getInstance().sync();

    }


    /**
     * 以 BHWEB 名称提供给页面脚本调用的接口
     */
    class JavaScript {
        /**
         * Bridge methods run on the WebView's JavaBridge thread, not the UI thread. pop closes
         * this activity.
         */
        @JavascriptInterface
        public void pop() {
            finish();
        }
        @JavascriptInterface
        public void toPlayVideo(String resultUrl) {
            launchKeHai(resultUrl,"0");
        }

        /**
         * Builds getTalkingUrl() + "?token=" + URL-encoded token JSON + "&date=" + date, with date
         * appended as given. For example, date "d1" gives base?token=<encoded>&date=d1, and
         * StudyReorActivity receives the result under the "url" extra.
         */
        @JavascriptInterface
        public void toListenHomework(String date) {
            String token = "?token="
                    + URLEncoder.encode(Token.getTokenJson());
            String wrongTeacherAudioUrl = token + "&date="
                    + date;
            wrongTeacherAudioUrl = ResBox.getInstance().getTalkingUrl() + wrongTeacherAudioUrl;
            Intent intent = new Intent(StudyReortHomeActivity.this, StudyReorActivity.class);
            intent.putExtra("url", wrongTeacherAudioUrl);
            startActivity(intent);
        }

        /**
         * Same URL pattern as toListenHomework, but on the getWeaknessKids() base.
         */
        @JavascriptInterface
        public void toKnowledgeOfWeak(String date) {
            String token = "?token="
                    + URLEncoder.encode(Token.getTokenJson());
            String lectureUrl = token + "&date=" + date;
            lectureUrl = ResBox.getInstance().getWeaknessKids() + lectureUrl;
            Intent detailIntent = new Intent(StudyReortHomeActivity.this, StudyReorActivity.class);
            detailIntent.putExtra("url", lectureUrl);
            startActivity(detailIntent);
        }
        /**
         * Adds &kid= after the date, on the weaknessKidError() base.
         */
        @JavascriptInterface
        public void toWrongQuestionWithKnowledge(String kid, String date) {
            String token = "?token="
                    + URLEncoder.encode(Token.getTokenJson());
            String lectureUrl = token + "&date=" + date + "&kid=" + kid;
            lectureUrl = ResBox.getInstance().weaknessKidError() + lectureUrl;
            Intent detailIntent = new Intent(StudyReortHomeActivity.this, StudyReorActivity.class);
            detailIntent.putExtra("url", lectureUrl);
            startActivity(detailIntent);
        }
        @JavascriptInterface
        public void toWrongQuestion(String date, String subjectId) {
            String token = "?token=" + URLEncoder.encode(Token.getTokenJson());
            String lectureUrl = token + "&date=" + date;
            // subjectId is optional. Date "d1" with subjectId "s" gives ...&date=d1&subjectId=s,
            // while a subjectId that Util.isEmpty reports as empty stops at &date=d1.
            if (!Util.isEmpty(subjectId)) {
                lectureUrl = lectureUrl + "&subjectId=" + subjectId;
            }
            lectureUrl = ResBox.getInstance().getErrorQuestion() + lectureUrl;
            Intent detailIntent = new Intent(StudyReortHomeActivity.this, StudyReorActivity.class);
            detailIntent.putExtra("url", lectureUrl);
            startActivity(detailIntent);
        }

        /**
         * Like toPlayVideo, but starts at the given startTime string, passed through unchanged.
         */
        @JavascriptInterface
        public void toPlayViedoSpecifiedTime(String resultUrl,String startTime) {
            launchKeHai(resultUrl,startTime);
        }

        @JavascriptInterface
        public void toPlayVideoMedia(String url, String id, String title) {
            KeHaiIntent.getInstance().playVideo(StudyReortHomeActivity.this,url,id,title);
        }

        /**
         * Lets the page open BaseActivity's re-login dialog with a fixed message.
         */
        @JavascriptInterface
        public void tokenInvalid() {
            showReloginDialog("你的帐号在其他地方登录,请重新登录");
        }

        /**
         * Returns the raw token JSON to the calling script without encoding, unlike the URL
         * builders above.
         */
        @JavascriptInterface
        public String getToken() {
            return Token.getTokenJson();
        }

        /**
         * Gives the page the getTeacherTalk() base address.
         */
        @JavascriptInterface
        public String getApiUrl() {
            return ResBox.getInstance().getTeacherTalk();
        }
    }

    /**
     * Uses the context captured in onCreate, and always passes the fixed tag "BWK001" with null as
     * the last argument.
     */
    private void launchKeHai(String resultUrl,String startTime) {
        KeHaiIntent.getInstance().playVideoWithExtras(context,resultUrl,startTime,"BWK001",null);
    }

    /**
     * The back key first steps back through WebView history. The default handling runs only when
     * no history is left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wvTalking.canGoBack()) {
            wvTalking.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The on-screen back button behaves like onKeyDown: it goes back in history, or finishes when
     * there is none.
     */
    @Override
    public void back(View v) {
        if (wvTalking.canGoBack()) {
            wvTalking.goBack();
        } else {
            finish();
        }

    }
}
