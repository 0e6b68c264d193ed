/*
 * Hosts a WebView that loads the server's section study list for the current grade and a fixed
 * subject id. It exposes a JavaScript bridge named BHWEB to the page. The bridge's two methods hop
 * to the UI thread and check that the WebView still shows a page on the configured server's host.
 * They then open VideoHomeworkWvActivity on the section review or section study detail page,
 * passing that URL and the section name as extras.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

public class SectionLearingFragment extends BaseFragment {

    private WebView webView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the WebView is looked up before initWebView
        // uses it.
        View contentView = inflater.inflate(R.layout.fragment_section_learing,
                null);
        webView = (WebView)contentView.findViewById(R.id.webview);
        initWebView();
        return contentView;
    }
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for both the page and the BHWEB bridge to work.
        webSettings.setJavaScriptEnabled(true);
        // The page's scripts call the bridge by the name "BHWEB", so the name must match what they
        // expect.
        webView.addJavascriptInterface(new SectionLearingJs(), "BHWEB");
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // The list URL is the server base plus path, grade and subject, e.g. grade 3 gives
        // "<base>/site/bapp/toSectionStudyListPage.htm?gradeId=3&subjectId=10011".
        StringBuilder sb = new StringBuilder(ResBox.getInstance()
                .getKehaiWang()).append("/site/bapp/toSectionStudyListPage.htm");
        sb.append("?gradeId=").append(Token.getGradeID());
        sb.append("&subjectId=").append("10011");
        webView.loadUrl(sb.toString());
    }

    /**
     * Compares only the host, case-insensitively, with the configured server's host. A null URL or
     * one without a host returns false, and scheme, port and path are ignored.
     */
    private boolean isServerPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(ResBox.getInstance().getKehaiWang()).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    class SectionLearingJs {
        /**
         * Bridge calls arrive off the UI thread, so the work, including webView.getUrl(), is
         * posted to the UI thread.
         */
        @JavascriptInterface
        public void toSectionReviewDetailPage(final String sectionId, final String sectionName) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Bridge calls are ignored unless the page currently shown is on the server's
                    // host.
                    if (!isServerPage(webView.getUrl())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), VideoHomeworkWvActivity.class);
                    StringBuilder sb = new StringBuilder(ResBox.getInstance().getKehaiWang()).
                            append("/site/bapp/toSectionReviewDetailPage.htm");
                    // The section id is appended as given, e.g. "42" gives
                    // "<base>/site/bapp/toSectionReviewDetailPage.htm?sectionId=42".
                    sb.append("?sectionId=" + sectionId);
                    intent.putExtra("url",sb.toString());
                    intent.putExtra("name",sectionName);
                    startActivity(intent);
                }
            });

        }

        /**
         * Same flow as the review method, but it opens the study detail path.
         */
        @JavascriptInterface
        public void toSectionStudyDetailPage(final String sectionId,final String sectionName) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isServerPage(webView.getUrl())) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), VideoHomeworkWvActivity.class);
                    StringBuilder sb = new StringBuilder(ResBox.getInstance().getKehaiWang()).
                            append("/site/bapp/toSectionStudyDetailPage.htm");
                    sb.append("?sectionId=" + sectionId);
                    intent.putExtra("url",sb.toString());
                    intent.putExtra("name",sectionName);
                    startActivity(intent);
                }
            });
        }
    }
}
