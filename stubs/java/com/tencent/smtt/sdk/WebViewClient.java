// Stand-in for Tencent X5's WebViewClient (com.tencent.smtt.sdk, not served on Maven Central): hears an X5 WebView's
// page loads; by default a link loads in the same view.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
