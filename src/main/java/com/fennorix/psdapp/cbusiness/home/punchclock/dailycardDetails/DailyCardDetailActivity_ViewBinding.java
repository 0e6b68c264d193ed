/*
 * ButterKnife binding that fills the share icon and page-state fields of DailyCardDetailActivity
 * from its view tree and clears them on unbind.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class DailyCardDetailActivity_ViewBinding implements Unbinder {
    private DailyCardDetailActivity target;

    @UiThread
    public DailyCardDetailActivity_ViewBinding(DailyCardDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when no view has the id or the view has another type,
        // naming the field in the message.
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mPageState'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyCardDetailActivity target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvShare = null;
        target.mPageState = null;
    }
}
