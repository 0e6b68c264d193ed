/*
 * Binds WakeUpClassmateActivity's six view fields to views in its layout through ButterKnife and
 * releases them again. bind finds each id with findRequiredView and casts the view to the field's
 * type, and unbind sets the same fields back to null.
 */
package com.fennorix.psdapp.ui.activity.more.wake;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class WakeUpClassmateActivity$$ViewBinder<T extends WakeUpClassmateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so a layout without one of these views makes binding fail instead of
   * leaving a field null. The quoted field name is used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gd_wake_classmate, "field 'mGdClassmate'");
    target.mGdClassmate = finder.castView(view, R.id.gd_wake_classmate, "field 'mGdClassmate'");
    view = finder.findRequiredView(source, R.id.tv_send_wake, "field 'mTvSendWake'");
    target.mTvSendWake = finder.castView(view, R.id.tv_send_wake, "field 'mTvSendWake'");
    view = finder.findRequiredView(source, R.id.load_view, "field 'mEmptyDataView'");
    target.mEmptyDataView = finder.castView(view, R.id.load_view, "field 'mEmptyDataView'");
    view = finder.findRequiredView(source, R.id.ll_wake, "field 'mLLWake'");
    target.mLLWake = finder.castView(view, R.id.ll_wake, "field 'mLLWake'");
    view = finder.findRequiredView(source, R.id.tv_wake_card_count, "field 'mTvWakeCard'");
    target.mTvWakeCard = finder.castView(view, R.id.tv_wake_card_count, "field 'mTvWakeCard'");
    view = finder.findRequiredView(source, R.id.rl_sleep_classmate, "field 'mRlSleepClassmate'");
    target.mRlSleepClassmate = finder.castView(view, R.id.rl_sleep_classmate, "field 'mRlSleepClassmate'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity keeps no reference to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mGdClassmate = null;
    target.mTvSendWake = null;
    target.mEmptyDataView = null;
    target.mLLWake = null;
    target.mTvWakeCard = null;
    target.mRlSleepClassmate = null;
  }
}
