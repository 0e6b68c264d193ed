/*
 * Shows a web page titled for parent account lookup. It loads one fixed page with JavaScript
 * enabled and keeps all navigation inside its own WebView.
 */
package com.fennorix.psdapp.parents.registeraccount;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

public class PhoneNumberQueryActivity extends BaseActivity {
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_query);
        initView();
    }

    private void initView() {
        setTextById(R.id.tv_com_title, "家长帐号查询");
        webView = (WebView) findViewById(R.id.webView);
        // Loading the URL here and returning true keeps every link inside this screen instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("http://query.example");
    }
}
