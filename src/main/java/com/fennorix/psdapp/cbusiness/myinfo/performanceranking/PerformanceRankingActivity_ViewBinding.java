/*
 * Connects the two @BindView fields of PerformanceRankingActivity to views found under a given
 * root view, and clears them again on unbind. The constructor throws through
 * findRequiredViewAsType if either id is missing or has the wrong type. unbind works once; a
 * second call throws because target was already set to null.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PerformanceRankingActivity_ViewBinding implements Unbinder {
    private PerformanceRankingActivity target;

    @UiThread
    public PerformanceRankingActivity_ViewBinding(PerformanceRankingActivity target, View source) {
        this.target = target;

        target.mRLVBehave = Utils.findRequiredViewAsType(source, R.id.rlv_behave, "field 'mRLVBehave'", RefreshListViewL.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PerformanceRankingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRLVBehave = null;
        target.mStateView = null;
    }
}
