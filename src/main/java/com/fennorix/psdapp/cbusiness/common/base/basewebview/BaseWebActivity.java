/*
 * Base for screens that host a web page. onCreate styles the status bar, inflates the subclass
 * layout, takes the WebView the subclass returns and configures it, then calls initData, so
 * loadUrl works from initData onward. All navigation stays inside this WebView, and page events
 * are passed on to an optional BaseWebViewClient. The page's script can reach native screens
 * through an object registered as BHWEB.
 */
package com.fennorix.psdapp.cbusiness.common.base.basewebview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.homework.sectionlearning.VideoHomeworkActivity;
import com.fennorix.psdapp.student.weeklyexam.SpeakWeeklyExam.SpeakWeeklyExamInfoActivity;

public abstract class BaseWebActivity extends BaseActivity {
	private WebView webView;
	protected WebSettings settings;
	private BaseWebViewClient pageListener;
	private boolean networkAvailable;
	private String url;

	public abstract int getLayoutId();

	protected abstract WebView createWebView(int layoutId); // 由子类提供页面中使用的 WebView

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 沉浸式状态栏
		try {
			StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
			StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 设置页面
		setContentView(getLayoutId());

		// Runs after setContentView so createWebView can find its view in the layout, and before
		// initData so the WebView is ready for loadUrl.
		initWebView();
		initData();
	}

	protected BaseWebActivity getSelf() {
		return this;
	}

	protected void loadUrl(String url) {
		this.url = url;
		webView.loadUrl(this.url);
	}

	/**
	 * Can be set at any time, since each callback checks for null when it fires.
	 */
	protected void setPageListener(BaseWebViewClient pageListener) {
		this.pageListener = pageListener;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
	private void initWebView() {
		webView = this.createWebView(getLayoutId());
		settings = webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Appends an app tag and version to the default user agent string.
		settings.setUserAgentString(settings.getUserAgentString() + "; schoolapp.student/" + Token.getVersioName());
		webView.addJavascriptInterface(new JavaScript(), "BHWEB");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				// 通知子类页面开始加载
				if (pageListener != null)
					pageListener.onPageStarted(arg0, arg1, arg2);
				super.onPageStarted(arg0, arg1, arg2);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				// Recomputed on every finished page from Wi-Fi or mobile connectivity, then handed
				// to the listener.
				networkAvailable = ABAppUtil.isWifiConnected(BaseWebActivity.this) || ABAppUtil.isMobileConnected(BaseWebActivity.this);
				// 通知子类页面加载结束
				if (pageListener != null)
					pageListener.onPageFinished(webView, url, networkAvailable);
				super.onPageFinished(webView, url);
				// 开启硬件加速层
				BaseWebActivity.this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

				if (pageListener != null)
					pageListener.onOverrideUrlLoading(webView, request);
				// The listener is only notified. The URL is always loaded here and true is
				// returned, so no link leaves this WebView for another app.
				webView.loadUrl(request.getUrl().toString());
				return true;
			}

			@Override
			public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {

				if (pageListener != null)
					pageListener.onReceivedError(webView, request, error);
				super.onReceivedError(webView, request, error);
			}
		});
	}

	/**
	 * Js 调用原生方法
	 */
	public class JavaScript {
		/**
		 * The page's script calls these methods on a thread other than the UI thread, which is why
		 * the ones touching the WebView post to runOnUiThread.
		 */
		@JavascriptInterface
		public void pop() {
			finish();
		}

		@JavascriptInterface
		public void appGoBack() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Steps back through the WebView history first; the screen closes only when no
					// history is left.
					if (webView.canGoBack()) {
						webView.goBack();
					} else
						finish();
				}
			});
		}

		@JavascriptInterface
		public void tokenInvalid() {
			showReloginDialog("你的帐号在其他地方登录,请重新登录");
		}

		@JavascriptInterface
		public void toOpenWebWindow(String title, String url) {
			Log.d("URl", url);
			// Opens the URL given by the page in a separate screen, passing it and the title as
			// extras.
			Intent intent = new Intent(getSelf(), SpeakWeeklyExamInfoActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			startActivity(intent);
		}

		@JavascriptInterface
		public void toPlayVideo(String videoId) {
			// Same as toPlayViedoSpecifiedTime with a start time of "0".
			openVideo(videoId, "0");
		}

		@JavascriptInterface
		public void toPlayViedoSpecifiedTime(String videoId, String startTime) {
			openVideo(videoId, startTime);
		}

		@JavascriptInterface
		public void toPlayVideoMedia(String mediaId, String mediaName, String videoId) {
			KeHaiIntent.getInstance().playVideo(getSelf(), mediaId, mediaName, videoId);
		}

		@JavascriptInterface
		public void toSectionReviewDetailPage(final String sectionId, String sectionName) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(getSelf(), VideoHomeworkActivity.class);
					// The section id is appended to a fixed page address and passed, with the
					// section name, to the homework screen.
					intent.putExtra("url",
							"https://school.example/site/bapp/student/sectionReview.htm?sectionId=" + sectionId);
					intent.putExtra("name", sectionName);
					startActivity(intent);
				}
			});
		}

		@JavascriptInterface
		public void toSectionStudyDetailPage(final String sectionId, String sectionName) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(getSelf(), VideoHomeworkActivity.class);
					intent.putExtra("url",
							"https://school.example/site/bapp/student/sectionPrepare.htm?sectionId=" + sectionId);
					intent.putExtra("name", sectionName);
					startActivity(intent);
				}
			});
		}

		private void openVideo(String mediaId, String startTime) {

			// Both video entry points end here, passing the id and start time on with a fixed code
			// and a null last argument.
			KeHaiIntent.getInstance().playVideoWithExtras(getSelf(), mediaId, startTime, "QUE001", null);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.loadUrl("");
	}
}
