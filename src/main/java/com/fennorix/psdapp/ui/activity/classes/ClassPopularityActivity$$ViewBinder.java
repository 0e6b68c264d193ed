/*
 * Connects the ten view fields of ClassPopularityActivity to the views with the matching layout
 * ids, then clears them again. bind looks up each id in source with findRequiredView, which fails
 * with the quoted field description when the view is missing. It then casts the view to the
 * field's type with castView before assigning it. unbind sets the same ten fields back to null. A
 * field added to the activity with @Bind needs its own lookup pair here and its own null line in
 * unbind.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ClassPopularityActivity$$ViewBinder<T extends ClassPopularityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is used only in the error message when the id is not found, so it must
    // name the field being assigned.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lv_class_popular, "field 'mLvClass'");
    target.mLvClass = finder.castView(view, R.id.lv_class_popular, "field 'mLvClass'");
    view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.ll_rank_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_rank_container, "field 'mLlContainer'");
    view = finder.findRequiredView(source, R.id.ll_rank_first, "field 'mLlFirst'");
    target.mLlFirst = finder.castView(view, R.id.ll_rank_first, "field 'mLlFirst'");
    view = finder.findRequiredView(source, R.id.ll_rank_second, "field 'mLlSecond'");
    target.mLlSecond = finder.castView(view, R.id.ll_rank_second, "field 'mLlSecond'");
    view = finder.findRequiredView(source, R.id.ll_rank_third, "field 'mLlThird'");
    target.mLlThird = finder.castView(view, R.id.ll_rank_third, "field 'mLlThird'");
    view = finder.findRequiredView(source, R.id.popular_first, "field 'mPopularFirst'");
    target.mPopularFirst = finder.castView(view, R.id.popular_first, "field 'mPopularFirst'");
    view = finder.findRequiredView(source, R.id.popular_second, "field 'mPopularSecond'");
    target.mPopularSecond = finder.castView(view, R.id.popular_second, "field 'mPopularSecond'");
    view = finder.findRequiredView(source, R.id.popular_third, "field 'mPopularThird'");
    target.mPopularThird = finder.castView(view, R.id.popular_third, "field 'mPopularThird'");
  }

  /**
   * After this runs, every bound field of the activity is null, so the activity must not touch
   * them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mLvClass = null;
    target.mStateView = null;
    target.mLlContainer = null;
    target.mLlFirst = null;
    target.mLlSecond = null;
    target.mLlThird = null;
    target.mPopularFirst = null;
    target.mPopularSecond = null;
    target.mPopularThird = null;
  }
}
