/*
 * Web activity that shows the spoken-homework week exam page inside a WebView. initData wires the
 * page-state view's retry action to reload the page, loads a URL built from the configured web
 * base address with the session token added as a query parameter, and registers a page listener.
 * When a page finishes, the result switches the page-state view to success or, if it is on screen,
 * to a network error. The WebView and page-state fields are filled by the generated binding class
 * before use.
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
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;


public class SpeakWeeklyExamActivity extends BaseWebActivity {
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.page_state)
    PageStateView mPageState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_speak_weekly_exam;
    }

    /**
     * Returns the bound WebView whatever viewId is passed, so the base activity uses the view from
     * this layout.
     */
    @Override
    protected WebView createWebView(int viewId) {
        return mWebView;
    }

    @Override
    protected void initData() {
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry from the page-state view reloads the current page instead of rebuilding
                // the URL.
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

            // On failure the network error is shown only while the page-state view is visible on
            // screen; otherwise it stays unchanged.
            @Override
            public void onPageFinished(WebView webView, String s, boolean success) {
                if (success) {
                    mPageState.showSuccess();
                } else {
                    if (mPageState.isShown()) {
                        mPageState.showNetError();
                    }
                }
            }
        });
    }



    @NonNull
    private String initWebView() {
        final String url = ResBox.getInstance().getMobileWebBanhai() + "/web/student/speak-homework/week-exam";
        // Uri.Builder encodes the token JSON as a query parameter named token.
        return Uri.parse(url).buildUpon().appendQueryParameter("token", Token.getTokenJson()).build().toString();
    }

}
