/*
 * Looks up each annotated view of the breakthrough rank screen by id and casts it into its field.
 * findRequiredView reports the field name when an id is absent. unbind nulls the same ten fields
 * so the activity stops holding its views.
 */
package com.fennorix.psdapp.ui.activity.pk;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class BreakThroughRankActivity$$ViewBinder<T extends BreakThroughRankActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The selector row and its two drop-downs, one for the time period and one for the range.
    target.mLYSelect = finder.castView(finder.findRequiredView(source, R.id.ll_select, "field 'mLYSelect'"), R.id.ll_select, "field 'mLYSelect'");
    target.mRankTimeSelectView = finder.castView(finder.findRequiredView(source, R.id.rv_time_select, "field 'mRankTimeSelectView'"), R.id.rv_time_select, "field 'mRankTimeSelectView'");
    target.mRankRangeSelectView = finder.castView(finder.findRequiredView(source, R.id.rv_range_select, "field 'mRankRangeSelectView'"), R.id.rv_range_select, "field 'mRankRangeSelectView'");
    // The ranking list and the loading/empty view that covers it.
    target.mLvPracticeRank = finder.castView(finder.findRequiredView(source, R.id.lv_break_through_rank, "field 'mLvPracticeRank'"), R.id.lv_break_through_rank, "field 'mLvPracticeRank'");
    target.mEvNoRank = finder.castView(finder.findRequiredView(source, R.id.load_view, "field 'mEvNoRank'"), R.id.load_view, "field 'mEvNoRank'");
    // The remaining five views form the current user's own rank row: position, avatar, name,
    // correct count and school.
    target.mTvRank = finder.castView(finder.findRequiredView(source, R.id.tv_rank, "field 'mTvRank'"), R.id.tv_rank, "field 'mTvRank'");
    target.mIvRankHead = finder.castView(finder.findRequiredView(source, R.id.iv_pk_rank_head, "field 'mIvRankHead'"), R.id.iv_pk_rank_head, "field 'mIvRankHead'");
    target.mTvRankName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'mTvRankName'"), R.id.tv_name, "field 'mTvRankName'");
    target.mtvCorrectNumber = finder.castView(finder.findRequiredView(source, R.id.tv_correct_number, "field 'mtvCorrectNumber'"), R.id.tv_correct_number, "field 'mtvCorrectNumber'");
    target.tvSchoolName = finder.castView(finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'"), R.id.tv_school_name, "field 'tvSchoolName'");
  }

  @Override
  public void unbind(T target) {
    // Clears references in the same order as bind; any field added to bind needs a matching line
    // here.
    target.mLYSelect = null;
    target.mRankTimeSelectView = null;
    target.mRankRangeSelectView = null;
    target.mLvPracticeRank = null;
    target.mEvNoRank = null;
    target.mTvRank = null;
    target.mIvRankHead = null;
    target.mTvRankName = null;
    target.mtvCorrectNumber = null;
    target.tvSchoolName = null;
  }
}
