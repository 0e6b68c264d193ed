/*
 * Binds the three @BindView fields of ImproveScoreActivity in ButterKnife style. The constructor
 * looks up each id in the source view and assigns it with its type checked, and unbind clears
 * them. Each lookup is required, so a missing id or a wrong view type fails in the constructor
 * instead of later.
 */
package com.fennorix.psdapp.student.vipimprovescore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ImproveScoreActivity_ViewBinding implements Unbinder {
    private ImproveScoreActivity target;

    @UiThread
    public ImproveScoreActivity_ViewBinding(ImproveScoreActivity target, View source) {
        this.target = target;

        target.mRlTopic = Utils.findRequiredViewAsType(source, R.id.rl_topic, "field 'mRlTopic'", RelativeLayout.class);
        target.mRLVImproveScore = Utils.findRequiredViewAsType(source, R.id.rlv_improve_score, "field 'mRLVImproveScore'", RefreshListViewL.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImproveScoreActivity target = this.target;
        // unbind works only once: target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlTopic = null;
        target.mRLVImproveScore = null;
        target.mPageState = null;
    }
}
