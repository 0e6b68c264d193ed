/*
 * Bridges a WebView page's JavaScript to FillJavaScriptCallBack: each @JavascriptInterface method
 * forwards to the callback, converting string arguments to integers first.
 */
package com.fennorix.psdapp.student.homework;

import android.webkit.JavascriptInterface;

import com.fennorix.psdapp.student.homework.viewinterface.FillJavaScriptCallBack;

/**
 * 填空题JAVA 和 JS交互
 *
 */
public class FillJavaScript {

    /**
     * Public and may be null; every bridge method checks it, so a null callback turns all calls
     * into no-ops.
     */
    public FillJavaScriptCallBack callback;

    public FillJavaScript(FillJavaScriptCallBack fillJavaScriptCallBack) {
        callback = fillJavaScriptCallBack;
    }

    // 交互------ js---- java ---发当前是第几题题目
    @JavascriptInterface
    public void currQuestion(String currQ) {
        if (callback != null) {
            // Integer.valueOf throws NumberFormatException for text like "abc" or ""; that, and
            // anything the callback throws, is caught and dropped, so the page gets no error back.
            try {
                callback.currQuestion(Integer.valueOf(currQ));
            } catch (Exception e) {
            }
        }
    }
    // js 通知当前题是否需要上传图片
    @JavascriptInterface
    public void needUploadImage(String needUploadImage) {
        if (callback != null) {
            try {
                callback.needUploadImage(Integer.valueOf(needUploadImage));
            } catch (Exception e) {
            }
        }
    }

    @JavascriptInterface
    public void blankClick() {
        // Bridge calls arrive on the WebView's JavaBridge thread, not the UI thread, so the
        // callback must post any view work.
        if (callback != null) {
            try {
                callback.blankClick();
            } catch (Exception e) {
            }
        }
    }

}
