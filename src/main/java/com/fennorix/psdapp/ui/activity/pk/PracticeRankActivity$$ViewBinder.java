/*
 * Binds seven views of PracticeRankActivity's layout to its fields through ButterKnife. bind looks
 * up each view by id with findRequiredView and converts it to the field's type with castView, and
 * unbind sets the same seven fields back to null. The quoted field description is passed along for
 * the error ButterKnife raises when a required view is missing from the layout.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PracticeRankActivity$$ViewBinder<T extends PracticeRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view and casts it to the field's declared type, for example
    // RefreshListViewL for mLvPracticeRank.
    view = finder.findRequiredView(source, R.id.tv_practice_my_name, "field 'mTvPracticeMyName'");
    target.mTvPracticeMyName = finder.castView(view, R.id.tv_practice_my_name, "field 'mTvPracticeMyName'");
    view = finder.findRequiredView(source, R.id.tv_practice_my_ranking, "field 'mTvPracticeMyRank'");
    target.mTvPracticeMyRank = finder.castView(view, R.id.tv_practice_my_ranking, "field 'mTvPracticeMyRank'");
    view = finder.findRequiredView(source, R.id.iv_practice_my_head, "field 'mIvPracticeMyHead'");
    target.mIvPracticeMyHead = finder.castView(view, R.id.iv_practice_my_head, "field 'mIvPracticeMyHead'");
    view = finder.findRequiredView(source, R.id.lv_practice_ranking, "field 'mLvPracticeRank'");
    target.mLvPracticeRank = finder.castView(view, R.id.lv_practice_ranking, "field 'mLvPracticeRank'");
    view = finder.findRequiredView(source, R.id.tv_practice_my_correct_question, "field 'mTvPracticeMyCorrectNumber'");
    target.mTvPracticeMyCorrectNumber = finder.castView(view, R.id.tv_practice_my_correct_question, "field 'mTvPracticeMyCorrectNumber'");
    view = finder.findRequiredView(source, R.id.ll_practice_rank, "field 'mLlPracticeRank'");
    target.mLlPracticeRank = finder.castView(view, R.id.ll_practice_rank, "field 'mLlPracticeRank'");
    view = finder.findRequiredView(source, R.id.edv_no_rank, "field 'mEvNoRank'");
    target.mEvNoRank = finder.castView(view, R.id.edv_no_rank, "field 'mEvNoRank'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views.
    target.mTvPracticeMyName = null;
    target.mTvPracticeMyRank = null;
    target.mIvPracticeMyHead = null;
    target.mLvPracticeRank = null;
    target.mTvPracticeMyCorrectNumber = null;
    target.mLlPracticeRank = null;
    target.mEvNoRank = null;
  }
}
