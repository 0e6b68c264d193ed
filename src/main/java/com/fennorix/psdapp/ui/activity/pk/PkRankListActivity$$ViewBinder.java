/*
 * Connects the rank-list screen's eleven view fields to views found by id in the source, and
 * clears them again. ButterKnife calls bind once the layout exists and passes a Finder that
 * searches the source. Unbind is the matching teardown: every field set in bind is nulled there,
 * so the two methods must list the same fields.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PkRankListActivity$$ViewBinder<T extends PkRankListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails at
     * once with the quoted field description rather than leaving a null field. castView then
     * converts the view to the field's declared type and reports the same description if the type
     * does not match.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mLYSelect = finder.castView((View) finder.findRequiredView(source, R.id.ll_select, "field 'mLYSelect'"), R.id.ll_select, "field 'mLYSelect'");
        target.mRankTimeSelectView = finder.castView((View) finder.findRequiredView(source, R.id.rv_time_select, "field 'mRankTimeSelectView'"), R.id.rv_time_select, "field 'mRankTimeSelectView'");
        target.mRankRangeSelectView = finder.castView((View) finder.findRequiredView(source, R.id.rv_range_select, "field 'mRankRangeSelectView'"), R.id.rv_range_select, "field 'mRankRangeSelectView'");
        target.mRlBreakThroughRank = finder.castView((View) finder.findRequiredView(source, R.id.lv_break_through_rank, "field 'mRlBreakThroughRank'"), R.id.lv_break_through_rank, "field 'mRlBreakThroughRank'");
        target.mEmptyDataView = finder.castView((View) finder.findRequiredView(source, R.id.load_view, "field 'mEmptyDataView'"), R.id.load_view, "field 'mEmptyDataView'");
        target.mTvRank = finder.castView((View) finder.findRequiredView(source, R.id.tv_rank, "field 'mTvRank'"), R.id.tv_rank, "field 'mTvRank'");
        target.mIvRankHead = finder.castView((View) finder.findRequiredView(source, R.id.iv_pk_rank_head, "field 'mIvRankHead'"), R.id.iv_pk_rank_head, "field 'mIvRankHead'");
        target.mTvRankName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvRankName'"), R.id.tv_name, "field 'mTvRankName'");
        target.mTvVictory = finder.castView((View) finder.findRequiredView(source, R.id.tv_victory, "field 'mTvVictory'"), R.id.tv_victory, "field 'mTvVictory'");
        target.mTvFailure = finder.castView((View) finder.findRequiredView(source, R.id.tv_failure, "field 'mTvFailure'"), R.id.tv_failure, "field 'mTvFailure'");
        target.tvSchoolName = finder.castView((View) finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'"), R.id.tv_school_name, "field 'tvSchoolName'");
    }

    /**
     * Drops all eleven view references so the activity no longer holds its views; after this, each
     * of these fields reads as null.
     */
    @Override
    public void unbind(T target) {
        target.mLYSelect = null;
        target.mRankTimeSelectView = null;
        target.mRankRangeSelectView = null;
        target.mRlBreakThroughRank = null;
        target.mEmptyDataView = null;
        target.mTvRank = null;
        target.mIvRankHead = null;
        target.mTvRankName = null;
        target.mTvVictory = null;
        target.mTvFailure = null;
        target.tvSchoolName = null;
    }
}
