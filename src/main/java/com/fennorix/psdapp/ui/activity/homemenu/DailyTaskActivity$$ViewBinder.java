/*
 * Binds the three views DailyTaskActivity uses, looked up in a source by id, and clears them
 * again. bind must run before the activity touches those fields, and unbind sets them to null so
 * the views are not held past their lifetime.
 */
package com.fennorix.psdapp.ui.activity.homemenu;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class DailyTaskActivity$$ViewBinder<T extends DailyTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails at bind time with a message naming the field,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.ast_layout_task, "field 'mAstTaskLayout'");
    target.mAstTaskLayout = finder.castView(view, R.id.ast_layout_task, "field 'mAstTaskLayout'");
    view = finder.findRequiredView(source, R.id.edv_daily_task, "field 'mEdvDailyTask'");
    target.mEdvDailyTask = finder.castView(view, R.id.edv_daily_task, "field 'mEdvDailyTask'");
    view = finder.findRequiredView(source, R.id.rl_daily, "field 'mRlDaily'");
    target.mRlDaily = finder.castView(view, R.id.rl_daily, "field 'mRlDaily'");
  }

  @Override public void unbind(T target) {
    target.mAstTaskLayout = null;
    target.mEdvDailyTask = null;
    target.mRlDaily = null;
  }
}
