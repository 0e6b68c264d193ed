/*
 * Binds each @BindView field of PkRankListActivity to the view with the matching id under a given
 * root, and releases those references again. The constructor looks up each view by id and casts it
 * to the field's declared type. unbind nulls the same thirteen fields the constructor assigned.
 */
package com.fennorix.psdapp.student.pk.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class PkRankListActivity_ViewBinding implements Unbinder {
    private PkRankListActivity target;

    @UiThread
    public PkRankListActivity_ViewBinding(PkRankListActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes the call throw,
        // and the quoted field text names the field in that error.
        target.mLYSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mLYSelect'", LinearLayout.class);
        target.mRankTimeSelectView = Utils.findRequiredViewAsType(source, R.id.rv_time_select, "field 'mRankTimeSelectView'", RankSelectView.class);
        target.mRankRangeSelectView = Utils.findRequiredViewAsType(source, R.id.rv_range_select, "field 'mRankRangeSelectView'", RankSelectView.class);
        target.mRlBreakThroughRank = Utils.findRequiredViewAsType(source, R.id.lv_break_through_rank, "field 'mRlBreakThroughRank'", RefreshListViewL.class);
        target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
        target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
        target.mIvRankHead = Utils.findRequiredViewAsType(source, R.id.iv_pk_rank_head, "field 'mIvRankHead'", RoundImageView.class);
        target.mTvRankName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvRankName'", TextView.class);
        target.mTvVictory = Utils.findRequiredViewAsType(source, R.id.tv_victory, "field 'mTvVictory'", TextView.class);
        target.mTvFailure = Utils.findRequiredViewAsType(source, R.id.tv_failure, "field 'mTvFailure'", TextView.class);
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        target.lUpRank = Utils.findRequiredViewAsType(source, R.id.lottie_up_rank, "field 'lUpRank'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkRankListActivity target = this.target;
        // A second call to unbind throws, because target is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once each reference is cleared, the activity no longer holds its views after unbinding.
        target.mLYSelect = null;
        target.mRankTimeSelectView = null;
        target.mRankRangeSelectView = null;
        target.mRlBreakThroughRank = null;
        target.rlRank = null;
        target.mPageState = null;
        target.mTvRank = null;
        target.mIvRankHead = null;
        target.mTvRankName = null;
        target.mTvVictory = null;
        target.mTvFailure = null;
        target.tvSchoolName = null;
        target.lUpRank = null;
    }
}
