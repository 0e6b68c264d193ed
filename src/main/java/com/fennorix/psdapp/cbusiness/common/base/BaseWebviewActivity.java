/*
 * Base activity for a page holding a WebView: onCreate sets the layout, turns on JavaScript and
 * appends a suffix ending in Token.getVersioName() to the user agent, then calls initData.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennorix.psdapp.common.http.Token;

public abstract  class BaseWebviewActivity extends BaseActivity {
    /**
     * 取得布局文件
     */
    public  abstract int getLayoutId();

    protected WebSettings webSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initWebSettings, since findWebView looks the WebView
        // up in it.
        setContentView(getLayoutId());
        initWebSettings();
        initData();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    private void initWebSettings() {
        webSettings = findWebView(getLayoutId()).getSettings();
        webSettings.setJavaScriptEnabled(true);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + "; banhai.student/" + Token.getVersioName());
    }

    /**
     * 查找webView
     * @param layoutId
     */
    protected abstract WebView findWebView(int layoutId);
}
