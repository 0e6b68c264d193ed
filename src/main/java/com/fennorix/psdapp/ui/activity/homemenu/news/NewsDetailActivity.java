/*
 * Loads one news item by id, shows its page in a WebView and offers sharing, the comment list,
 * comment writing and saving an image the page reports a long press on. The presenter answers
 * loadNewsDetail with showNewsDetail, which stores newsDetail, loads a screen-sized URL and
 * enables the action buttons. Load errors reset the views and disable those buttons. newsDetail is
 * shared state: share and the comment navigation read it and pass it on only when it is set. Page
 * script calls longPress to record imageUrl and open the save dialog. The dialog's save button
 * downloads and decodes the image, writes it on a new thread, then asks the media scanner to index
 * the file.
 */
package com.fennorix.psdapp.ui.activity.homemenu.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.fennorix.android.utils.BitmapFileWriter;
import com.fennorix.android.utils.DensityUtils;
import com.fennorix.android.utils.NetworkUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homemenu.news.News;
import com.fennorix.psdapp.bean.homemenu.news.NewsDetail;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.third.onekeyshare.ShareBuilder;
import com.fennorix.psdapp.mvp.view.news.NewsDetailView;
import com.fennorix.psdapp.presenter.homemenu.news.NewsDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.dialog.PicSaveDialog;

import java.util.HashMap;

import org.apache.http.Header;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener , NewsDetailView{

    private WebView webView;
    private TextView drawCommentView, commentCountView;
    private ImageButton shareButton;
    private ImageView commentListIcon, shareIcon;
    private NewsDetailPresenter presenter;

    private NewsDetail newsDetail;
    private News news;

    private ProgressBar progressBar;
    private PicSaveDialog saveImageDialog;

    /**
     * Last URL passed to longPress. It starts empty and is what the save button downloads.
     */
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview_infodetail);
        progressBar = (ProgressBar) findViewById(R.id.pb_infodetail_loading);
        drawCommentView = (TextView) findViewById(R.id.tv_infodetail_draw_comment);
        commentCountView = (TextView) findViewById(R.id.tv_infodetail_comment);
        commentListIcon = (ImageView) findViewById(R.id.iv_infodetail_comment_list);
        shareIcon = (ImageView) findViewById(R.id.iv_infodetail_comment_share);
        shareButton = (ImageButton) findViewById(R.id.btn_img_share);
        // The dialog's save and cancel buttons use the same onClick as the activity's own views.
        saveImageDialog = new PicSaveDialog(this, R.style.transparentFrameWindowStyle);
        saveImageDialog.findViewById(R.id.btn_save_pic).setOnClickListener(this);
        saveImageDialog.findViewById(R.id.btn_cancel_pic).setOnClickListener(this);
    }
    private void initData() {
        setTextById(R.id.tv_com_title,getResources().getString(R.string.news));
        shareButton.setVisibility(View.VISIBLE);
        initWebView();
        news = new News();
        // The request is issued after the WebView is configured, so showNewsDetail can load into
        // it.
        news.setNewsId(getIntent().getStringExtra("newsId"));

        presenter = new NewsDetailPresenter(this , this);
        presenter.loadNewsDetail(news.getNewsId());
    }

    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches longPress through the name "BHWEB", which only works because
        // JavaScript is enabled on the line above.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        // Lets the page's viewport meta tag set the layout width.
        webSettings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        commentListIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        drawCommentView.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_img_share:
            case R.id.iv_infodetail_comment_share:
                share();
                break;
            case R.id.tv_infodetail_draw_comment:
                // type 100 tells CommentListActivity to also open the comment editor, while 200
                // below just shows the list. These extras are added only after the detail has
                // loaded; otherwise the list gets no type, id or detail.
                intent.setClass(this, CommentListActivity.class);
                if (newsDetail != null) {
                    Bundle bundle = new Bundle();
                    intent.putExtra("type",100);
                    bundle.putSerializable("newsDetail", newsDetail);
                    intent.putExtras(bundle);
                    intent.putExtra("newsId", news.getNewsId());
                }
                startActivity(intent);
                break;
            case R.id.iv_infodetail_comment_list:
            case R.id.tv_infodetail_comment:
                showToast("400022");
                intent.setClass(this, CommentListActivity.class);
                if (newsDetail != null) {
                    Bundle bundle = new Bundle();
                    intent.putExtra("type",200);
                    bundle.putSerializable("newsDetail", newsDetail);
                    intent.putExtras(bundle);
                    intent.putExtra("newsId", news.getNewsId());
                }
                startActivity(intent);
                break;
            case R.id.btn_save_pic:
                //保存图片
                downloadImage(imageUrl);
                // The dialog closes right away, and the download result is reported later by
                // message.
                saveImageDialog.dismiss();
                break;
            case R.id.btn_cancel_pic:
                saveImageDialog.dismiss();
                break;
        }
    }

    private void share() {
        if (newsDetail != null) {
            ShareBuilder oosp=new ShareBuilder();
            oosp.disableSsoWhenAuthorize();
            oosp.setTitle(newsDetail.getNewsTitle());
            oosp.setTitleUrl(newsDetail.getNewsUrl());
            oosp.setText(newsDetail.getShareDescription());
            // A null or empty picture becomes an empty image URL, since TextUtils.isEmpty treats
            // both alike.
            if(TextUtils.isEmpty(newsDetail.getTitlePic())){
                oosp.setImageUrl("");
            }else{
                oosp.setImageUrl(newsDetail.getTitlePic());
            }
            oosp.setUrl(newsDetail.getNewsUrl());
            oosp.setSite(getString(R.string.app_name));
            oosp.setSiteUrl(newsDetail.getNewsUrl());
            oosp.setCallback(new NewsShareListener());
            oosp.show(this);
        }
    }

    /**
     * WebView calls interface methods on a background thread, so longPress moves to the UI thread
     * before showing the dialog and setting imageUrl.
     */
    class JavaScript {
        @JavascriptInterface
        public void longPress(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveImageDialog.show();
                    imageUrl = url;
                }
            });

        }
    }

    private void downloadImage(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler accepts only PNG and JPEG responses; any other content type ends in
        // onFailure.
        String[] allowedTypes = new String[] { "image/png", "image/jpeg" };
        client.get(url, new BinaryHttpResponseHandler(allowedTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // decodeByteArray returns null for bytes it cannot decode, and that case is
                // reported as a save failure.
                Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                if (bitmap == null) {
                    showMessage("图片保存失败");
                } else {
                    saveImage(bitmap);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                showMessage("图片下载失败");
            }
        });

    }

    /**
     * 保存图片
     */
    private void saveImage(final Bitmap bitmap) {
        new Thread() {
            public void run() {
                // The target path comes from ImageUploader, and the file is written on this new
                // thread.
                final String s = ImageUploader.createImagePath();
                if (BitmapFileWriter.save(bitmap, s)) {
                    showMessage("图片保存成功");
                    showToast("400025");
                } else {
                    showMessage("图片保存失败");
                }

                // The scan is requested whether or not the write succeeded; it makes the file
                // visible to gallery apps, declared as JPEG.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaScannerConnection.scanFile(NewsDetailActivity.this, new String[] { s },
                                new String[] { "image/jpeg" }, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {

                                    }
                                });
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped and destroyed, and the field is cleared so it is not used
        // afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void showNewsDetail(NewsDetail newsDetail) {
        this.newsDetail = newsDetail;
        // The screen size and network type are appended with "&", so the news URL is expected to
        // carry a query already. For a 1080x1920 screen the URL gains
        // "&width=1080&height=1920&net=" plus the network type.
        Point point = DensityUtils.getScreenSize(this);
        int width = point.x;
        int height = point.y;
        // With an empty URL nothing is loaded, but the comment count and buttons are still
        // updated.
        if (!TextUtils.isEmpty(newsDetail.getNewsUrl())) {
            String url = newsDetail.getNewsUrl() + "&width=" + width + "&height=" + height + "&net=" + NetworkUtils.getNetworkType(this);
            webView.loadUrl(url);
        }

        commentCountView.setText(newsDetail.getCommentCount());

        setButtonsEnabled(true);
    }

    @Override
    public void showLoadError() {
        // Both failure callbacks do the same thing: hide the progress bar, show a zero count,
        // disable the actions and show a message.
        resetViews();
        showMessage("加载出错");
    }

    @Override
    public void showLoadFailure() {
        resetViews();
        showMessage("加载出错");
    }

    private void resetViews() {
        progressBar.setVisibility(View.GONE);
        commentCountView.setText("0");
        setButtonsEnabled(false);
    }

    /**
     * These five controls all depend on newsDetail, so they are enabled or disabled together.
     */
    private void setButtonsEnabled(boolean enabled) {
        drawCommentView.setEnabled(enabled);
        commentCountView.setEnabled(enabled);
        shareIcon.setEnabled(enabled);
        commentListIcon.setEnabled(enabled);
        shareButton.setEnabled(enabled);
    }

    /**
     * A completed share is reported to the presenter with the news id and platform name, and then
     * a fixed toast code is shown. Errors and cancels do nothing.
     */
    public class NewsShareListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            presenter.reportShare(news.getNewsId(), platform.getName());
            showToast("400024");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }
}
