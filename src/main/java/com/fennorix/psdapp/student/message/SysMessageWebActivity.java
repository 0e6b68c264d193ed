/*
 * Shows a system message's web page in a WebView with a title bar and a back button. initWebView
 * uses the webView field that createWebView stores, so createWebView has to run before initData.
 * initWebView loads the "url" extra, sets the title when a page finishes loading, and makes the
 * back button step back through the page history or close the screen.
 */
package com.fennorix.psdapp.student.message;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;

/**
 * @ClassName: SysMessageWebActivity
 * @Description: 系统消息webview 页面
 *
 */
public class SysMessageWebActivity extends BaseWebViewActivity {

	private WebView webView;
	private Button backButton;
	private TextView titleView;
	private String url;

	@Override
	public int getLayoutId() {
		return R.layout.activity_sys_message_web;
	}

	@Override
	protected WebView createWebView(int nType) {
		WebView webview = (WebView) findViewById(R.id.wv_message);
		webView = webview;
		return webview;
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_titile);
		backButton = (Button) findViewById(R.id.btn_back);
		initWebView();
	}

	private void initWebView() {
		// JavaScript, DOM storage and the app cache are turned on for the loaded page.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);// 自适应屏幕

		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		url = getIntent().getStringExtra("url");
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The title bar shows the page's own title once the page has loaded.
				titleView.setText(view.getTitle());
			}

		});

		backButton = (Button) findViewById(R.id.btn_back);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back steps through the WebView's history first and closes the screen only when
				// no history is left.
				if (webView.canGoBack()) {
					// 切换Web页面历史
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}
}
