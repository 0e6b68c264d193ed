/*
 * Shows a web page for the signed-in user inside a WebView and lets that page call back into the
 * app. onCreate first configures the WebView: JavaScript on, no cache, single-column layout and an
 * object exposed to scripts as BHWEB. It then builds and loads the page address. The page is
 * loaded only when Token.getUserIdentity() returns 0; for any other value the WebView stays empty,
 * but the back button still works. On destroy the activity posts an EduEvent with code 12037 on
 * the default EventBus and sets PKUserInfoConstant's user info business to null.
 */
package com.fennorix.psdapp.student.myinfo.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;

public class VipWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_web_view);

        setupWebView();
        loadVipPage();
    }

    //常用的WebView配置
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webview_infodetail);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //用于设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load come from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Registered before the page loads, so scripts on that page can call BHWEB.khApp(...) and
        // BHWEB.toBuyZZT().
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void loadVipPage() {
        // 拼接URL
        String url = ResBox.getInstance().getKhInfoService() + "site/bapp/"
                + Token.getMainUserId() + "/toBanHaiCustomPage.htm";
        if (Token.getUserIdentity() == 0) {
            webView.loadUrl(url);
        }

        // Wired here regardless of the identity check, so the user can always leave the screen.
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
        EduEvent event = new EduEvent(12037);
        EventBus.getDefault().post(event);
        PKUserInfoConstant.setUserInfoBusiness(null);
        super.onDestroy();
    }

    class JavaScript {

        @JavascriptInterface
        public void khApp(String status) {
            KeHaiIntent.getInstance().launchStudentApp(VipWebViewActivity.this);
        }

        @JavascriptInterface
        public void toBuyZZT() {
            KeHaiIntent.getInstance().openVipGoods(VipWebViewActivity.this);
        }
    }
}
