/*
 * Shows a titled page holding a WebView that loads a fixed account-query page with JavaScript
 * enabled; links tapped inside it open in the same WebView.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

/**
 * 家长帐号查询
 */
public class PhoneNumberQueryActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_query);
        initViews();
    }

    private void initViews() {
        setTextById(R.id.tv_com_title, "家长帐号查询");
        webView = (WebView) findViewById(R.id.webView);
        // Loading the URL in the view and returning true keeps link navigation inside this WebView
        // rather than passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://account-query.example");
    }


}
