/*
 * Binds WakeUpClassmatesResultActivity's five view fields to views in its layout through
 * ButterKnife and releases them. bind finds each required id and casts it to the field's type, and
 * unbind nulls the same fields.
 */
package com.fennorix.psdapp.ui.activity.more.wake;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class WakeUpClassmatesResultActivity$$ViewBinder<T extends WakeUpClassmatesResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id makes binding fail, and the quoted field name goes
   * into that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_wake_classmate, "field 'mRlWakeClassmate'");
    target.mRlWakeClassmate = finder.castView(view, R.id.rl_wake_classmate, "field 'mRlWakeClassmate'");
    view = finder.findRequiredView(source, R.id.tv_wake_classmate, "field 'mTvWakeClassmate'");
    target.mTvWakeClassmate = finder.castView(view, R.id.tv_wake_classmate, "field 'mTvWakeClassmate'");
    view = finder.findRequiredView(source, R.id.tv_wake_card_count, "field 'mTvWakeCard'");
    target.mTvWakeCard = finder.castView(view, R.id.tv_wake_card_count, "field 'mTvWakeCard'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'mEmptyDataView'");
    target.mEmptyDataView = finder.castView(view, R.id.load_view, "field 'mEmptyDataView'");
    view = finder.findRequiredView(source, R.id.ll_wake, "field 'mLLWake'");
    target.mLLWake = finder.castView(view, R.id.ll_wake, "field 'mLLWake'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mRlWakeClassmate = null;
    target.mTvWakeClassmate = null;
    target.mTvWakeCard = null;
    target.mEmptyDataView = null;
    target.mLLWake = null;
  }
}
