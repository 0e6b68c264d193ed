/*
 * Shows one course's detail page in a WebView: initData sets the title, keeps every navigation
 * inside the view, enables JavaScript and loads a course-detail URL built from the rtId intent
 * extra and a user id picked by Token.getUserIdentity(). The WebView comes from the layout through
 * createWebView. That method must assign the webView field before initData runs, because initData
 * uses the field without a null check.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.graphics.Bitmap;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class AmoyClassDetailActivity extends BaseWebViewActivity{

    /**
     * Read from the "rtId" extra and sent as the ptId query parameter. If the extra is absent, the
     * field becomes null and the URL carries "ptId=null".
     */
    private String rtId = "";
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_amoy_class_detail;
    }

    @Override
    protected WebView createWebView(int defaultFlags) {
        webView = (WebView) findViewById(R.id.webView);
        return webView;
    }

    @Override
    protected void initData() {
        recordFunctionStat("500201");

        rtId = getIntent().getStringExtra("rtId");

        setTextById(R.id.tv_com_title, "课程详情");

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

            }
        });
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps every link inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        // Identity 0 uses Token.getUserId() and any other value uses Token.getMainUserId(). The
        // parameters are appended straight after toPtCourseDetail(), with no separator added here.
        if(Token.getUserIdentity() == 0){
            webView.loadUrl(ResBox.getInstance().toPtCourseDetail() + "userId=" + Token.getUserId() + "&ptId=" + rtId);
        }else{
            webView.loadUrl(ResBox.getInstance().toPtCourseDetail() + "userId=" + Token.getMainUserId() + "&ptId=" + rtId);
        }
    }
}
