/*
 * Connects the activity's @BindView fields and @OnClick methods to views under a given root view,
 * and undoes that in unbind. The constructor looks up each required view by id and casts it to the
 * field's type. It then wires the back, share and change controls to toLearningBack,
 * toLearningShare and toLearningChange. The clicked views are kept in fields so unbind can take
 * their listeners off again.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class StatisticsLearningActivity_ViewBinding implements Unbinder {
  private StatisticsLearningActivity target;

  private View viewLearningBack;
  private View viewLearningShare;
  private View viewLearningChange;

  @UiThread
  public StatisticsLearningActivity_ViewBinding(StatisticsLearningActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the member in that error.
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mPageState'", PageStateView.class);
    target.mTvLearningMonth = Utils.findRequiredViewAsType(source, R.id.tv_learning_month, "field 'mTvLearningMonth'", TextView.class);
    target.mTvLearningWeek = Utils.findRequiredViewAsType(source, R.id.tv_learning_week, "field 'mTvLearningWeek'", TextView.class);
    target.mTvLearningSubject = Utils.findRequiredViewAsType(source, R.id.tv_learning_subject, "field 'mTvLearningSubject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_learning_back, "method 'toLearningBack'");
    viewLearningBack = view;
    // A DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers the action
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLearningBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_learning_share, "method 'toLearningShare'");
    viewLearningShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLearningShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_learning_change, "method 'toLearningChange'");
    viewLearningChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLearningChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsLearningActivity target = this.target;
    // A second unbind throws, because target is cleared here before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageState = null;
    target.mTvLearningMonth = null;
    target.mTvLearningWeek = null;
    target.mTvLearningSubject = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    viewLearningBack.setOnClickListener(null);
    viewLearningBack = null;
    viewLearningShare.setOnClickListener(null);
    viewLearningShare = null;
    viewLearningChange.setOnClickListener(null);
    viewLearningChange = null;
  }
}
