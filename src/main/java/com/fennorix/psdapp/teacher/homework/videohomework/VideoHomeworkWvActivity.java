/*
 * Shows the server page named by the "url" extra under the title from the "name" extra. The page
 * drives navigation and homework assignment through a JavaScript bridge named BHWEB. toVideoDetail
 * opens another instance of this activity on a video detail page. assignHomework stores the video
 * id and shows the points dialog. When that dialog is dismissed, a VideoHomeworkFine carrying the
 * stored id goes to the presenter. The two view callbacks then either open SettingHomeworkActivity
 * with the collected homework or show a failure toast.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.videohomework.ArrangeVideoHomeworkView;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;

public class VideoHomeworkWvActivity extends BaseActivity implements ArrangeVideoHomeworkView {

    @Bind(R.id.webview)
    WebView webView;
    private ArrangeVideoHomeworkPresenter presenter;
    private IntegralDialog integralDialog;
    /**
     * Holds the video id from the latest assignHomework call until the dialog is dismissed; it
     * must be a decimal number, or Long.valueOf throws NumberFormatException.
     */
    private String pendingVideoId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_homework_wv);
        presenter = new ArrangeVideoHomeworkPresenter(this);
        // One dialog instance is created here and reused for every assign request.
        integralDialog = new IntegralDialog(this, 102);
        // once the points dialog closes, collect the chosen video as homework
        integralDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on each dismissal, whatever closed the dialog, and uses whichever id
                // assignHomework stored last.
                VideoHomeworkFine videoHomeworkFine = new VideoHomeworkFine();
                videoHomeworkFine.setVideoId(Long.valueOf(pendingVideoId));
                presenter.collectVideoHomework2(videoHomeworkFine);
            }
        });
        // The title comes from the "name" extra, e.g. "视频详情" when opened from toVideoDetail.
        ActivityTitleLayout tlAtTitle = (ActivityTitleLayout) findViewById(R.id.tl_title);
        String title = getIntent().getStringExtra("name");
        tlAtTitle.setTitle(title);
        initWebView();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebViewJs(),
                "BHWEB");
        webSettings.setUseWideViewPort(true);
        // Links keep loading inside this WebView instead of opening another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Callers in this package build this extra from the server base URL and a detail-page
        // path.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void showVideoHomework(VideoHomeworkFine videoHomeworkFine) {
        // The collected homework's id and name are forwarded, and the homework type is always sent
        // as 0.
        Intent intent = new Intent(this, SettingHomeworkActivity.class);
        intent.putExtra("homeworkId", videoHomeworkFine.getHomeworkId());
        intent.putExtra("homeworkName", videoHomeworkFine.getHomeworkName());
        intent.putExtra("homeworkType", 0);
        startActivity(intent);
    }

    @Override
    public void showEmptyState() {
        showToast("收藏作业失败无法布置");
    }

    /**
     * True only when the URL's host equals the configured server's host, ignoring case; a null URL
     * or one without a host gives false.
     */
    private boolean isServerPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(ResBox.getInstance().getKehaiWang()).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    class WebViewJs {
        /**
         * Bridge calls arrive off the UI thread; the host check, toasts and navigation are posted
         * to it.
         */
        @JavascriptInterface
        public void toVideoDetail(final String videoId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isServerPage(webView.getUrl())) {
                        return;
                    }
                    // A video id of "0" means there is no course, so a toast is shown instead of
                    // navigating.
                    if (videoId.equals("0")) {
                        showToast("该知识点下暂无课程");
                    } else {
                        // For example, id "7" opens a new instance on
                        // "<base>/site/bapp/toVideoDetail.htm?videoId=7".
                        Intent intent = new Intent(VideoHomeworkWvActivity.this, VideoHomeworkWvActivity.class);
                        StringBuilder sb = new StringBuilder(ResBox.getInstance().getKehaiWang()).
                                append("/site/bapp/toVideoDetail.htm");
                        sb.append("?videoId=" + videoId);
                        intent.putExtra("url", sb.toString());
                        intent.putExtra("name", "视频详情");
                        startActivity(intent);
                    }
                }
            });

        }

        @JavascriptInterface
        public void assignHomework(final String videoId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isServerPage(webView.getUrl())) {
                        return;
                    }
                    if (videoId.equals("0")) {
                        showToast("该知识点下暂无课程");
                    } else {
                        // The id is saved before showing the dialog, because collection happens
                        // only in the dismiss listener.
                        pendingVideoId = videoId;
                        integralDialog.show();
                    }
                }
            });

        }
    }
}
