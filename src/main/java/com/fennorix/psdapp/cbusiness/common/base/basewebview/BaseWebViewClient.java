/*
 * Callbacks that BaseWebActivity forwards from its WebView. onPageFinished adds whether Wi-Fi or
 * mobile data was connected, and onOverrideUrlLoading only informs, since the URL loads
 * regardless.
 */
package com.fennorix.psdapp.cbusiness.common.base.basewebview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface BaseWebViewClient {
	void onOverrideUrlLoading(WebView webView, WebResourceRequest request);

	void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);

	void onPageStarted(WebView arg0, String arg1, Bitmap arg2);

	void onPageFinished(WebView webView, String url, boolean networkAvailable);
}
