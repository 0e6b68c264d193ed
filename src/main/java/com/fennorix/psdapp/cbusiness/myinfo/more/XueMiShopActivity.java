/*
 * Hosts a shop page in a WebView and signs the user in by passing the URL-encoded token JSON in
 * the query string of the first request. initData registers a JavaScript bridge, loads the page
 * and wires the back controls. Both the on-screen back button and the hardware back key step back
 * through the WebView history first, and leave the activity only when there is no page to go back
 * to.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.net.URLEncoder;

public class XueMiShopActivity extends BaseWebViewActivity {
    private Button backButton;
    private WebView webView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_xue_mi_shop;
    }

    @Override
    protected WebView createWebView(int layoutId) {
        webView = (WebView) findViewById(R.id.wv_shop);
        return webView;
    }

    @Override
    protected void initData() {
        onLoadFail();
    }

    /**
     * 加载商城
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void onLoadFail() {
        // Registered before loadUrl so the page can call BHWEB.tokenInvalid from its first load.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webView.loadUrl(ResBox.getInstance().getTeacherTalk() + "/api/v1/market/teacher/autoLogin.se?token=" + URLEncoder.encode(Token.getTokenJson()));
        //点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same history-first rule as onKeyDown, but when there is no history the button
                // calls finish() rather than the default key handling.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
    }


    //返回键优先在网页内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 点击返回按钮的时候判断有没有上一页
            webView.goBack();// 返回上一页面
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    public class JavaScript {
        @JavascriptInterface
        public void tokenInvalid() {
            goToLogin();
        }
    }



}
