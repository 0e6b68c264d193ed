/*
 * A lighter version of BaseWebActivity's setup. onCreate styles the status bar, inflates the
 * subclass layout, applies basic script and viewport settings plus the app user agent to the
 * subclass's WebView, then calls initData. It sets no client and no script bridge and loads
 * nothing, so the subclass drives the WebView itself; settings stays available for further
 * changes.
 */
package com.fennorix.psdapp.cbusiness.common.base.basewebview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.StatusBarUtil;

public abstract class BaseWebViewActivity extends BaseActivity {

	protected WebSettings settings;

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

		onLoadFail();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void onLoadFail(){
		// createWebView is called only after setContentView, so it can look up its view in the
		// layout.
		WebView loadingView = this.createWebView(getLayoutId());
		settings = loadingView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		String oldAgent = settings.getUserAgentString();
		settings.setUserAgentString(oldAgent + "; schoolapp.student/" + Token.getVersioName());
	}
}
