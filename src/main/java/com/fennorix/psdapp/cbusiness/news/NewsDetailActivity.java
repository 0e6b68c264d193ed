/*
 * Shows one news article in a WebView and lets the user comment, share and save images from it.
 * loadData reads the article id from the intent extra "newsId" and asks NewsDetailPresenter for
 * the detail, which answers through showNewsDetail, showEmpty or onLoadFail. Until showNewsDetail
 * runs, the newsDetail field is null, so the comment actions open CommentListActivity without
 * extras and sharing does nothing. Page scripts call the inner JavaScript object registered as
 * "BHWEB". A long press on an image opens a dialog whose save button downloads that image, writes
 * it as a JPEG on a background thread and asks the media scanner to index the file.
 */
package com.fennorix.psdapp.cbusiness.news;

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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.RoundtangleDialog;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class NewsDetailActivity extends BaseWebViewActivity implements View.OnClickListener, NewsDetailView {
	private NewsDetailPresenter presenter;
	private WebView webView;
	private ProgressBar loadingBar;
	private TextView drawCommentView;
	private TextView commentView;
	private ImageView commentListView;
	private ImageView commentShareView;
	private ImageButton shareButton;
	/**
	 * Null until the presenter delivers a detail; the click, share and script handlers check it
	 * before adding extras or sharing.
	 */
	private NewsDetail newsDetail;
	private News news;
	private RoundtangleDialog picDialog;
	/**
	 * Image address last reported by the page's longPress call; it stays empty until the first
	 * long press and is what the dialog's save button downloads.
	 */
	private String picUrl = "";

	/**
	 * Keeps the found WebView in the field so the settings, listener, loading and destroy code can
	 * reach it; the lookup always uses the fixed layout id.
	 */
	@Override
	protected WebView createWebView(int viewId) {
		webView = (WebView) findViewById(R.id.webview_infodetail);
		return webView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_news_detail;
	}

	@Override
	protected void initData() {
		// initViews must run first, because loadData uses shareButton and initListeners uses every
		// view it finds.
		initViews();
		loadData();
		initListeners();
	}

	private void initViews() {
		loadingBar = (ProgressBar) findViewById(R.id.pb_infodetail_loading);
		drawCommentView = (TextView) findViewById(R.id.tv_infodetail_draw_comment);
		commentView = (TextView) findViewById(R.id.tv_infodetail_comment);
		commentListView = (ImageView) findViewById(R.id.iv_infodetail_comment_list);
		commentShareView = (ImageView) findViewById(R.id.iv_infodetail_comment_share);
		shareButton = (ImageButton) findViewById(R.id.btn_img_share);

		// The dialog is built once and reused for every long press; its save and cancel buttons
		// are routed to this activity's onClick.
		picDialog = new RoundtangleDialog(this, R.style.transparentFrameWindowStyle);
        picDialog.findViewById(R.id.btn_save_pic).setOnClickListener(this);
        picDialog.findViewById(R.id.btn_cancel_pic).setOnClickListener(this);
	}

	private void loadData() {
		setTextById(R.id.tv_com_title, this.getResources().getString(R.string.news));
		shareButton.setVisibility(View.VISIBLE);

		setupWebSettings();
		news = new News();
		// The id comes only from the launching intent; if the extra is absent, null is passed on
		// to the presenter as is.
		news.setNewsId(getIntent().getStringExtra("newsId"));
		
		presenter = new NewsDetailPresenter(this, this);
		presenter.loadNewsDetail(news.getNewsId());
	}

	@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
	private void setupWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page scripts reach the JavaScript object under the name "BHWEB"; only its methods
		// annotated with @JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(new JavaScript(),  "BHWEB");
		// Lets the page's viewport meta tag set the layout width.
		webSettings.setUseWideViewPort(true);
	}
	
	/**
	 * 设置点击事件
	 */
	private void initListeners() {
		// The loading bar is hidden when the page finishes loading; on a failed or empty result
		// showError hides it instead.
		webView.setWebViewClient(new WebViewClient() {
			@Override
            public void onPageFinished(WebView view, String url) {
				loadingBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});

		commentListView.setOnClickListener(this);
		commentShareView.setOnClickListener(this);
		drawCommentView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The Intent is only used by the comment branches; the other cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_infodetail_comment_list:
		case R.id.tv_infodetail_comment:
            recordFunctionStat("400022");
			intent.setClass(this, CommentListActivity.class);
			// Without a loaded detail, CommentListActivity starts with no type, detail or id
			// extras.
			if (newsDetail != null) {
				Bundle bundle = new Bundle();
				// The list and count views pass type 200, while the write-comment view below
				// passes 100; CommentListActivity reads this value.
				intent.putExtra("type", 200);
				bundle.putSerializable("newsDetail", newsDetail);
				intent.putExtras(bundle);
				intent.putExtra("newsId", news.getNewsId());
			}
			startActivity(intent);
			break;

		case R.id.tv_infodetail_draw_comment:

			intent.setClass(this, CommentListActivity.class);
			if (newsDetail != null) {
				Bundle bundle = new Bundle();
				intent.putExtra("type", 100);
				bundle.putSerializable("newsDetail", newsDetail);
				intent.putExtras(bundle);
				intent.putExtra("newsId", news.getNewsId());
			}
			startActivity(intent);
			break;

		case R.id.btn_img_share:
		case R.id.iv_infodetail_comment_share:
			// Sharing starts only after storage read and write permissions are granted; no handler
			// is set for a denial, so in that case nothing happens.
			AndPermission.with(this)
            .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            .onGranted(new Action() {
				@Override
				public void onAction(List<String> permissions) {
					shareNews();
				}
			}).start();
			break;
		case R.id.btn_save_pic:
            // The dialog closes at once, while the download keeps running in the background and
            // reports its result by toast.
            downloadPic(picUrl);
            picDialog.dismiss();
			break;
		case R.id.btn_cancel_pic:
            picDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享
	 */
	private void shareNews() {
		// Does nothing until a detail has loaded.
		if (newsDetail != null) {
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setTitle(newsDetail.getNewsTitle());
			oks.setTitleUrl(newsDetail.getNewsShareUrl());
			oks.setText(newsDetail.getShareDescription());
			// A null or empty title picture is replaced by an empty image URL.
			if(TextUtils.isEmpty(newsDetail.getTitlePic())){
				oks.setImageUrl("");
			}else{
				oks.setImageUrl(newsDetail.getTitlePic());
			}
			oks.setUrl(newsDetail.getNewsShareUrl());
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(newsDetail.getNewsShareUrl());

			// 启动分享GUI
			oks.show(this);
		}
	}

    private void downloadPic(String url) {
        // The handler accepts only PNG and JPEG content types; the library sends a response of any
        // other type to onFailure.
        new AsyncHttpClient().get(url, new BinaryHttpResponseHandler(new String[]{"image/png", "image/jpeg"}) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // decodeByteArray returns null when the bytes are not a decodable image, so that
                // case is reported as a save failure.
                Bitmap b = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                if (b == null) {
                    showToast2("图片保存失败");
                } else {
                    saveBitmap(b);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                showToast2("图片下载失败");
            }
        });
    }

    private void saveBitmap(final Bitmap bitmap) {
        // Writing the file happens on a new thread so the disk work stays off the UI thread.
        new Thread() {
            @Override
            public void run() {

                // A new JPEG path is made on each save, so earlier saved images are not
                // overwritten.
                final String picPath = AddImageUtils.newJpgFilePath();

                if (ABFileUtil.saveBitmap(bitmap, picPath)) {
                    showToast2("图片保存成功");
                    recordFunctionStat("400025");
                } else {
                    showToast2("图片保存失败");
                }

                // The scan is posted to the UI thread after the write, whether or not the write
                // succeeded, so the gallery can pick up the new file.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新相册
                        MediaScannerConnection.scanFile(NewsDetailActivity.this, new String[]{picPath}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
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
		// The field is cleared after destroy so no later code uses the destroyed WebView.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void showNewsDetail(NewsDetail newsDetail) {
		// Stored for later comment and share actions.
		this.newsDetail = newsDetail;

		// url拼接
		Point point = DisplayUtil.getScreenSize(this);
		int w = point.x;
		int h = point.y;
		if (!TextUtils.isEmpty(newsDetail.getNewsShowUrl())) {			
			// The size and network parameters are appended with "&", so the show URL is expected
			// to already hold a query; for example "…/n?id=5" on a 1080x1920 screen becomes
			// "…/n?id=5&width=1080&height=1920&net=" followed by the network type. If the show URL
			// is empty, no page is loaded.
			String contentUrl = newsDetail.getNewsShowUrl() + "&width=" + w + "&height=" + h + "&net=" + ABAppUtil.getNetworkType(this);
			webView.loadUrl(contentUrl);
		}

		commentView.setText(newsDetail.getCommentCount());
		// Re-enables the buttons after an earlier showError may have disabled them.
		setButtonsEnabled(true);
	}

	@Override
	public void onLoadFail() {
		showError();
		showToast2("加载出错");
	}

	@Override
	public void showEmpty() {
		// An empty result is treated exactly like a failed load.
		showError();
		showToast2("加载出错");
	}

	private void showError() {
		loadingBar.setVisibility(View.GONE);
		// Shows a count of zero and disables every comment and share button.
		commentView.setText("0");
		setButtonsEnabled(false);
	}

	private void setButtonsEnabled(boolean enabled) {
		drawCommentView.setEnabled(enabled);
		commentView.setEnabled(enabled);
		commentShareView.setEnabled(enabled);
		commentListView.setEnabled(enabled);
		shareButton.setEnabled(enabled);
	}

	/**
	 * Its methods are called by page scripts, not on the UI thread, so any work that touches views
	 * is posted with runOnUiThread.
	 */
	class JavaScript {
        @JavascriptInterface
		public void longPress(final String url) {
			NewsDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
				public void run() {
                    picDialog.show();
					// picUrl is set on the UI thread, the same thread where the save button reads
					// it.
					picUrl = url;
				}
			});
		}

		@JavascriptInterface
		public void moreComments(String newsId) {
			Intent intent = new Intent();
			recordFunctionStat("400022");
			intent.setClass(NewsDetailActivity.this, CommentListActivity.class);
			if (newsDetail != null) {
				Bundle bundle = new Bundle();
				intent.putExtra("type", 200);
				bundle.putSerializable("newsDetail", newsDetail);
				intent.putExtras(bundle);
				intent.putExtra("newsId", newsId);
			}
			startActivity(intent);
		}
    }
}
