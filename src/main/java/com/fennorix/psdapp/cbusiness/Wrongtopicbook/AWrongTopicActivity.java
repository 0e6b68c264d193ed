/*
 * Shows a child's wrong questions in a WebView, with three filter tabs. initData sets the title
 * from the intent, builds the start URL and records its host, installs a client that keeps
 * same-host links in the view, syncs cookies, and loads all questions. A tab click moves the
 * underline, sets currentFilter, and updateTabStyle recolours the tabs, sets questionType and
 * reloads. The page calls the BHWEB bridge to play videos, report an invalid token, or open a page
 * in ResoveWrongTopicActivity. The error view's retry reloads the current filter.
 */
package com.fennorix.psdapp.cbusiness.Wrongtopicbook;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.view.ViewHelper;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.HashMap;
import java.util.Map;

/**
 * 错题本
 */
public class AWrongTopicActivity extends BaseWebViewActivity implements View.OnClickListener{
	@BindView(R.id.tv_all) TextView tvAll;
	@BindView(R.id.tv_unremove) TextView tvUnRemove;
	@BindView(R.id.tv_remove) TextView tvRemove;
	@BindView(R.id.line) View line;
	@BindView(R.id.title)
	NavigationTitleBar mNavigationTitleBar;
	@BindView(R.id.webview)WebView mWebView;
	@BindView(R.id.page_state_view) PageStateView mStateView;
	
	/**
	 * Read as a string from the intent; Integer.parseInt throws NumberFormatException when it is
	 * missing or not a number.
	 */
	private String kid;
	private final String removeType = "remove";
	private final String unremoveType = "unremove";
	private final String allType = "all";
	private String currentFilter = allType;
	/**
	 * Set by updateTabStyle: 2 for all, 0 for unremoved, 1 for removed; the start value 2 matches
	 * the initial all filter.
	 */
	private int questionType = 2;	//问题类型
	private String pageHost;




	@Override
	public int getLayoutId() {
		return R.layout.activity_awrong_topic;
	}

	@Override
	protected WebView createWebView(@IdRes int resourceId) {
		return mWebView;
	}

	@Override
	public void initData() {
		initTitle();
		setupWebView();
		setupListeners();
	}
	
	private void initTitle(){
		String title = getIntent().getStringExtra("kidName");
		kid = getIntent().getStringExtra("kid");
		// A missing extra makes the title begin with the text "null".
		mNavigationTitleBar.setTitle(title+"的错题");

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setupWebView() {
		String startUrl = ResBox.getInstance().aWeaknessQuestion(questionType,Integer.parseInt(kid),true);
		// The host of the first URL decides which links stay inside this WebView.
		pageHost = Uri.parse(startUrl).getHost();
		settings.setUseWideViewPort(true);
		// Page script reaches this object as BHWEB; only methods marked @JavascriptInterface are
		// callable.
		mWebView.addJavascriptInterface(new JavaScript(), "BHWEB");
		mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Links on the start URL's host load here; any other link goes to an
						// external app, and when no app can handle it the exception is swallowed
						// and nothing opens. Returning true stops the WebView loading it itself.
						if (isPageHost(url)) {
							view.loadUrl(url);
						} else {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							} catch (ActivityNotFoundException e) {
							}
						}
						return true;
					}

					// Reset on each page start and set on error, so the onPageFinished that
					// follows an error does not replace the error view with success.
					private boolean loadFailed;

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						if (!loadFailed) {
							mStateView.showSuccess();
						}
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						loadFailed = false;
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description, failingUrl);
						loadFailed = true;
						mStateView.showError();
					}
		});
		
		// Runs after the client is installed and before the first load.
		syncCookies(this, startUrl);
		loadQuestions(true);
	}

	private boolean isPageHost(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(pageHost);
	}
	
	public static void syncCookies(Context context, String url) {
		// createInstance must run before CookieSyncManager.getInstance, which throws otherwise.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();// 移除
		cookieManager.setCookie(url, "");
		CookieSyncManager.getInstance().sync();
	}

	private void setupListeners() {
		tvAll.setOnClickListener(this);
		tvUnRemove.setOnClickListener(this);
		tvRemove.setOnClickListener(this);
		mStateView.setClickListener(new BtnClickListener() {
			@Override
			public void onRefresh() {
				// Retry keeps the current questionType; only the all filter passes true.
				if(currentFilter.equals(allType)){
					loadQuestions(true);
				} else {
					loadQuestions(false);
				}
			}

			@Override
			public void onSkip() {
			}
		});
	}
	
	/**
	 * 播放视频
	 */
	private void playVideoWithKid(String mediaUrl, String pointTime){
		Map<String, String> map = new HashMap<>();
		map.put("kid", kid);
		// The child's kid goes with the video as an extra.
		KeHaiIntent.getInstance().playVideoWithExtras(this, mediaUrl, pointTime, "QUE001", map);
    }
	
	/** 按钮点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all:
			// Clicking the tab that is already active does nothing, so the list is not reloaded.
			if(!currentFilter.equals(allType)){
				moveLine(allType);
				currentFilter = allType;
				updateTabStyle();
			}
			break;
		case R.id.tv_unremove:
			if(!currentFilter.equals(unremoveType)){
				moveLine(unremoveType);
				currentFilter = unremoveType;
				updateTabStyle();
			}
			break;
		case R.id.tv_remove:
			if(!currentFilter.equals(removeType)){
				moveLine(removeType);
				currentFilter = removeType;
				updateTabStyle();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The underline sits at fixed offsets of 0, 70 and 145 dp, not at positions measured from the
	 * tab views.
	 */
	private void moveLine(String type){
		if(type.equals(allType)){
			ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this, 0.0F));
		} else if(type.equals(unremoveType)){
			ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this, 70.0F));
		} else if(type.equals(removeType)){
			ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this, 145.0F));
		}
	}
	
	private void updateTabStyle() {
		// Switching on a String works because the three type fields are final and initialised with
		// literals, which makes them constants usable as case labels.
		switch (currentFilter) {
			case allType:
				tvAll.setTextColor(getResources().getColor(R.color.color_222222));
				tvRemove.setTextColor(getResources().getColor(R.color.color_999));
				tvUnRemove.setTextColor(getResources().getColor(R.color.color_999));
				questionType = 2;
				loadQuestions(true);
				break;
			case unremoveType:
				tvAll.setTextColor(getResources().getColor(R.color.color_999));
				tvRemove.setTextColor(getResources().getColor(R.color.color_999));
				tvUnRemove.setTextColor(getResources().getColor(R.color.color_222222));
				questionType = 0;
				loadQuestions(false);
				break;
			case removeType:
				tvAll.setTextColor(getResources().getColor(R.color.color_999));
				tvRemove.setTextColor(getResources().getColor(R.color.color_222222));
				tvUnRemove.setTextColor(getResources().getColor(R.color.color_999));
				questionType = 1;
				loadQuestions(false);
				break;
			default:
				break;
		}
	}
	
	private void loadQuestions(boolean isAll) {
		// The URL is rebuilt on every load from the current questionType, the kid and the all
		// flag.
		mWebView.loadUrl(ResBox.getInstance().aWeaknessQuestion(questionType,Integer.parseInt(kid),isAll));
	}

	/**
	 * JS交互接口
	 */
	class JavaScript {

		@JavascriptInterface
		public void toPlayVideo(String mediaUrl) {
			// Sends "0" as the point time through the same path as the timed variant.
			playVideoWithKid(mediaUrl, "0");
		}

		@JavascriptInterface
		public void toPlayViedoSpecifiedTime(String mediaUrl, String pointTime) {
			playVideoWithKid(mediaUrl, pointTime);
		}

		@JavascriptInterface
		public void tokenInvalid() {
			showReloginDialog("你的帐号在其他地方登录,请重新登录");
		}

		@JavascriptInterface
		public void toPlayVideoMedia(String mediaUrl, String title,
				String type) {
			KeHaiIntent.getInstance().playVideo(AWrongTopicActivity.this, mediaUrl, title, type);
		}

		@JavascriptInterface
		public void toOpenWebWindow(String title, String url) {

			// The url and title go to ResoveWrongTopicActivity, which reads the url and adds a
			// token when its host matches.
			Intent intent = new Intent(AWrongTopicActivity.this, ResoveWrongTopicActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

}
