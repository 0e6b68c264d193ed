/*
 * Builds its whole view tree in code: a horizontal title bar holding a back button, a title text
 * that takes the spare width and a close button, above a web view that fills the remaining height.
 * The page's own title reaches the bar through the chrome client. Both buttons end in the private
 * close(), which only forwards to the callback, so the layout never hides or removes itself and
 * the owner must act in onClose. Set the callback before users can tap, or closing does nothing.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The in-app browser: a title bar (back, page title, close) over a web view. Back steps back in the
 * page history, or closes when there is none; close asks the callback to close.
 */
public class WebViewlayout extends LinearLayout {

    /**
     * The only way the layout reports closing; the implementer decides what closing means.
     */
    public interface WebViewCallBack {
        void onClose();
    }

    private final LinearLayout titleBar;
    private final TextView titleView;
    private final WebView webView;
    private WebViewCallBack callBack;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(context);
        back.setText("返回");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button close = new Button(context);
        close.setText("关闭");
        titleBar.addView(back);
        // Zero width with weight 1 makes the title take all the space between the two buttons.
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(close);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        // Zero height with weight 1 lets the web view fill whatever height the title bar leaves.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    close();
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        if (callBack != null) {
            callBack.onClose();
        }
    }

    public void setTitleVisibility(boolean visible) {
        titleBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setWebViewCallBack(WebViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
