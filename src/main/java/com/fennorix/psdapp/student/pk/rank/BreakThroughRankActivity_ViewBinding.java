/*
 * Butter Knife binding for BreakThroughRankActivity: the constructor finds each annotated view in
 * source by id and assigns it to the matching activity field, and unbind clears them again.
 * findRequiredViewAsType fails when an id is missing or the view has the wrong type, naming the
 * quoted field in its message. The ids and fields here must match the @BindView annotations on the
 * activity. lottieUpRank is not bound here because that field carries no annotation.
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

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class BreakThroughRankActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the activity's fields; set to null once the bindings are
   * cleared.
   */
  private BreakThroughRankActivity target;

  @UiThread
  public BreakThroughRankActivity_ViewBinding(BreakThroughRankActivity target, View source) {
    this.target = target;

    target.mLYSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'mLYSelect'", LinearLayout.class);
    target.mRankTimeSelectView = Utils.findRequiredViewAsType(source, R.id.rv_time_select, "field 'mRankTimeSelectView'", RankSelectView.class);
    target.mRankRangeSelectView = Utils.findRequiredViewAsType(source, R.id.rv_range_select, "field 'mRankRangeSelectView'", RankSelectView.class);
    target.mLvPracticeRank = Utils.findRequiredViewAsType(source, R.id.lv_break_through_rank, "field 'mLvPracticeRank'", RefreshListViewL.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    target.mIvRankHead = Utils.findRequiredViewAsType(source, R.id.iv_pk_rank_head, "field 'mIvRankHead'", RoundImageView.class);
    target.mTvRankName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvRankName'", TextView.class);
    target.mtvCorrectNumber = Utils.findRequiredViewAsType(source, R.id.tv_correct_number, "field 'mtvCorrectNumber'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakThroughRankActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the old view tree.
    target.mLYSelect = null;
    target.mRankTimeSelectView = null;
    target.mRankRangeSelectView = null;
    target.mLvPracticeRank = null;
    target.mPageState = null;
    target.mTvRank = null;
    target.mIvRankHead = null;
    target.mTvRankName = null;
    target.mtvCorrectNumber = null;
    target.tvSchoolName = null;
    target.rlRank = null;
  }
}
