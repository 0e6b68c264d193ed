/*
 * Shows the knowledge-point study page in a WebView and lets its JavaScript act on the app through
 * an object exposed as BHWEB. Links on the same host as the site base address stay in the WebView,
 * and other links go to an external app. The page can ask to assign a video as homework, which
 * goes to the listener set by the hosting activity. It can also ask to open a video detail page in
 * VideoHomeworkWvActivity.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.videohomework.VideoHomeworkInterface;

public class KnowledgePointFragment extends BaseFragment {
    private WebView webView;
    /**
     * Set by the host activity; when null, assign requests from the page are ignored.
     */
    private VideoHomeworkInterface listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_point,null);
        webView = (WebView) view.findViewById(R.id.webview);
        initWebView();
        return view;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Registered before the first loadUrl so that the page script can find the object;
        // JavaScript is enabled above so that the script can run.
        webView.addJavascriptInterface(new KnowledgePointJs(), "BHWEB");
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages on the site's own host load in this WebView. Returning true stops the
                // WebView from also loading the URL itself.
                if (isSiteUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Every other URL, including non-web schemes, goes to whatever app handles
                    // ACTION_VIEW; if none does, the link is ignored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no application can handle this link
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // The page is chosen by the stored grade id and a fixed subject id.
        String url = ResBox.getInstance().getKehaiWang() + "/site/bapp/toKnowledgeStudyPage.htm" + "?gradeId=" + Token.getGradeID() + "&subjectId=10011";
        webView.loadUrl(url);
    }

    public void setListener(VideoHomeworkInterface listener) {
        this.listener = listener;
    }

    private boolean isSiteUrl(String url) {
        // Returns false for a null URL, a scheme other than http or https, and any host that
        // differs from the base host by more than letter case.
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String baseHost = Uri.parse(ResBox.getInstance().getKehaiWang()).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
    }

    class KnowledgePointJs {

        @JavascriptInterface
        public void assignHomework(final String videoId) {
            // JavaScript calls arrive on a WebView background thread, so the work is posted to the
            // UI thread. The fragment must still be attached, or getActivity() returns null.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A video id of "0" only shows a message.
                    if (videoId.equals("0")) {
                        showMessage("该知识点下暂无课程");
                    } else {
                        if(listener != null){
                            VideoHomeworkFine videoHomeworkFine = new VideoHomeworkFine();
                            // The id must parse as a long, or Long.valueOf throws. Only the video
                            // id is set before the choice takes the same path as a pick from the
                            // list.
                            videoHomeworkFine.setVideoId(Long.valueOf(videoId));
                            listener.onVideoHomeworkChosen(videoHomeworkFine);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void toVideoDetail(final String videoId) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoId.equals("0")) {
                        showMessage("该知识点下暂无课程");
                    } else {
                        Intent intent = new Intent(getActivity(), VideoHomeworkWvActivity.class);
                        // The detail URL is built from the site base and the raw video id, then
                        // passed along with a fixed title.
                        String url = ResBox.getInstance().getKehaiWang() + "/site/bapp/toVideoDetail.htm" + "?videoId=" + videoId;
                        intent.putExtra("url", url);
                        intent.putExtra("name", "视频详情");
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
