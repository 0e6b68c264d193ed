/*
 * Fills the activity's three annotated fields with views found in the given source, and throws
 * with the field name if an id is missing or its view has another type. unbind nulls those fields
 * and this object's target, so it works once per binding.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class MinePerformanceActivity_ViewBinding implements Unbinder {
    private MinePerformanceActivity target;

    @UiThread
    public MinePerformanceActivity_ViewBinding(MinePerformanceActivity target, View source) {
        this.target = target;

        target.pageStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'pageStateView'", PageStateView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.lvReward = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lvReward'", RefreshListViewL.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MinePerformanceActivity target = this.target;
        // A second unbind call finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageStateView = null;
        target.llEmpty = null;
        target.lvReward = null;
    }
}
