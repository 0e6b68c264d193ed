/*
 * Web activity that shows a page whose address comes from the launching intent's "url" extra, with
 * the session token added as a query parameter. initData wires the page-state retry action to
 * reload the WebView, loads the built URL and registers a page listener that switches the
 * page-state view to success, or to a network error when it is on screen. It reuses the layout
 * named activity_resove_wrong_topic, so that layout must hold both the web_view and page_state
 * ids.
 */
package com.fennorix.psdapp.student.weeklyexam.SpeakWeeklyExam;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebActivity;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewClient;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;


public class SpeakWeeklyExamInfoActivity extends BaseWebActivity {
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.page_state)
    PageStateView mPageState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resove_wrong_topic;
    }

    @Override
    protected WebView createWebView(int viewId) {
        // Returns the bound WebView whatever viewId is passed.
        return mWebView;
    }

    @Override
    protected void initData() {
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }

            @Override
            public void onSkip() {

            }
        });
        loadUrl(initWebView());
        setPageListener(new BaseWebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

            }

            @Override
            public void onPageFinished(WebView webView, String s, boolean success) {
                if (success) {
                    mPageState.showSuccess();
                } else {
                    if (mPageState.isShown()) {
                        // Shown only while the page-state view is visible on screen.
                        mPageState.showNetError();
                    }
                }
            }
        });
    }

    @NonNull
    private String initWebView() {
        // The extra must be present: Uri.parse throws NullPointerException for a null string.
        final String url = getIntent().getStringExtra("url");
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("token", Token.getTokenJson()).build().toString();
    }
}
