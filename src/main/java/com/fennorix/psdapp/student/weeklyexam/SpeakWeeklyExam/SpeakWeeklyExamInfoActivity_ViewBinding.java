/*
 * Butter Knife view binding for SpeakWeeklyExamInfoActivity: the constructor finds the required
 * WebView and PageStateView by id in the source view and sets them on the activity, and unbind
 * nulls both fields and the stored target so the activity's views are released.
 */
package com.fennorix.psdapp.student.weeklyexam.SpeakWeeklyExam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class SpeakWeeklyExamInfoActivity_ViewBinding implements Unbinder {
    private SpeakWeeklyExamInfoActivity target;

    @UiThread
    public SpeakWeeklyExamInfoActivity_ViewBinding(SpeakWeeklyExamInfoActivity target, View source) {
        this.target = target;

        // Throws when either id is absent from the layout or the view is of another type.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeakWeeklyExamInfoActivity target = this.target;
        // Unbinding twice throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mPageState = null;
    }
}
