/*
 * Loads the report page named by the "url" extra and hides the WebView behind a PageStateView
 * until the page is done. The WebViewClient tracks each load: onPageStarted shows loading and
 * resets the failure flag, onReceivedError marks the load as failed, and onPageFinished shows
 * either the error view or the page.
 */
package com.fennorix.psdapp.student.talkhomework;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

/**
 * 学情报告：shows the report page given in the "url" extra, with loading and error states.
 */
public class StudyReorActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView wvTalking;
    @BindView(R.id.page_state_view)
    PageStateView mPageState;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_reort);
        wvTalking.getSettings().setJavaScriptEnabled(true);
        wvTalking.setWebViewClient(new WebViewClient() {
            // Holds for the current load only; it must be reset at every start, or one error would
            // leave later loads on the error view.
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                mPageState.showLoading();
                // INVISIBLE rather than GONE keeps the WebView laid out while the page loads.
                wvTalking.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (failed) {
                    mPageState.showError();
                } else {
                    mPageState.showSuccess();
                    wvTalking.setVisibility(View.VISIBLE);
                }
            }
        });
        wvTalking.loadUrl(getIntent().getStringExtra("url"));
    }
}
