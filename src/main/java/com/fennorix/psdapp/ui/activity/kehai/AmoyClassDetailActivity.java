/*
 * Shows one course's detail page in a single WebView. onCreate sets the layout, then initWebView
 * reads the "rtId" extra and builds the page address from ResBox's course-detail base plus userId
 * and ptId query parameters. Links stay inside the same WebView, and download requests are
 * dropped.
 */
package com.fennorix.psdapp.ui.activity.kehai;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

/**
 * 课程详情页
 */
public class AmoyClassDetailActivity extends BaseActivity {
    private WebView webView; //唯一显示webview
    private String rtId = "";  //课程id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amoy_class_detail);
        showToast("500201");
        initWebView();
    }

    /**
     * 初始化webview，并且加载内容
     */
    private void initWebView() {

        rtId = getIntent().getStringExtra("rtId");
        setTextById(R.id.tv_com_title, "课程详情");
        webView = (WebView) findViewById(R.id.webView);
        // The listener body is empty, so a link that would start a download does nothing.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //忽略下载请求
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            //所有链接都在当前webview中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true); //支持页面方法调用
        // Identity 0 sends the user's own id. Any other identity sends Token.getMainUserId(). The
        // ptId value is the same course id in both branches.
        if(Token.getUserIdentity() == 0) {
            webView.loadUrl( ResBox.getInstance().toPtCourseDetail()+"userId="+
                    Token.getUserId()+"&ptId="+rtId);
        }else{
            webView.loadUrl( ResBox.getInstance().toPtCourseDetail()+"userId="+
                    Token.getMainUserId()+"&ptId="+rtId);
        }
    }
}
