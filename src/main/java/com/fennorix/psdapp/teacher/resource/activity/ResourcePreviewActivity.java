/*
 * Shows a resource preview URL, which DataWebActivity passes as the previewUrl extra, in a
 * zoomable WebView with JavaScript enabled.
 */
package com.fennorix.psdapp.teacher.resource.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

/**
 * 资源预览界面
 */
public class ResourcePreviewActivity extends BaseActivity {

    private WebView webView;   //希望加载页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resource_preview);

        initWebView();

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_resource_preview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持Java Script
        settings.setBuiltInZoomControls(true);//设置界面可缩放
        // Wide viewport together with overview mode lays the page out at its own width and then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);  //设置网页自适应大小

        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());//WebViewClient帮助WebView去处理一些页面控制和请求通知

        String url = getIntent().getStringExtra("previewUrl");

        webView.loadUrl(url);
    }
}
