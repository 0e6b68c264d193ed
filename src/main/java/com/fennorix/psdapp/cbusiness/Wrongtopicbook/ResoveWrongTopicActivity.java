/*
 * Shows one web page whose address arrives in the intent's "url" extra. A page on the same host as
 * ResBox.getMobileWebBanhai gets the token appended as a query parameter before loading. The
 * listener switches the page state view when loading finishes: success shows the content, and
 * failure shows a network error only while the state view is visible. The other callbacks are left
 * empty. The intent's "title" extra is not read here.
 */
package com.fennorix.psdapp.cbusiness.Wrongtopicbook;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebActivity;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewClient;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;


/**
 * 显示错题相关网页
 */

public class ResoveWrongTopicActivity extends BaseWebActivity{

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.page_state)
    PageStateView mPageState;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resove_wrong_topic;
    }

    @Override
    protected WebView createWebView(@IdRes int resourceId) {
        return mWebView;
    }

    @Override
    protected void initData() {
        // A missing "url" extra reaches Uri.parse as null, which throws a NullPointerException.
        String url = getIntent().getStringExtra("url");
        // The token is added only for a page on the wrong-topic pages' own host.
        String host = Uri.parse(url).getHost();
        // Matching ignores case, and a URL with no host, such as a relative one, never gets the
        // token.
        if (host != null && host.equalsIgnoreCase(Uri.parse(ResBox.getMobileWebBanhai()).getHost())) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("token", Token.getTokenJson()).build().toString();
        }
        loadUrl(url);
        setPageListener(new BaseWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onOverrideUrlLoading(WebView view, WebResourceRequest request) {

            }

            @Override
            public void onPageFinished(WebView view, String url, boolean isSuccess) {
                if(isSuccess){
                    mPageState.showSuccess();
                }else if(mPageState.isShown()){
                    mPageState.showNetError();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
    }
}
