/*
 * Binds the single WebView field of VideoHomeworkWvActivity to the view with id webview through
 * ButterKnife's required lookup, and sets it to null on unbind.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class VideoHomeworkWvActivity$$ViewBinder<T extends VideoHomeworkWvActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.webview, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
    }
}
