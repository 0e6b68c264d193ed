/*
 * Connects a PkAnswerActivity's layout to its fields and sends clicks on six views to the
 * activity's single onClick(View) method. The constructor binds each view by id from source.
 * Clickable views are also kept in fields of this binding so that unbind can remove their
 * listeners after clearing the activity's fields. unbind may be called only once, and removing the
 * listeners stops those views from referring back to the activity.
 */
package com.fennorix.psdapp.student.pk.process;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.view.AnswerCardView;

public class PkAnswerActivity_ViewBinding implements Unbinder {
  private PkAnswerActivity target;

  /**
   * These hold the views that carry a click listener, only so unbind can detach it.
   * btn_refresh_loading has no activity field, so its field here is the only reference this
   * binding keeps to it.
   */
  private View nextQuestionView;

  private View backQuestionView;

  private View openAnswerView;

  private View answerSharpView;

  private View closeAnswerView;

  private View refreshLoadingView;

  @UiThread
  public PkAnswerActivity_ViewBinding(final PkAnswerActivity target, View source) {
    this.target = target;

    View view;
    target.pkAnswerResultsDialog = Utils.findRequiredViewAsType(source, R.id.pk_answer_results_dialog, "field 'pkAnswerResultsDialog'", PkAnswerResultsDialogView.class);
    // The view is looked up once without a type and then cast, so the same View object fills the
    // Button field and receives the listener. castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_next_question, "field 'btnNextQuestion' and method 'onClick'");
    target.btnNextQuestion = Utils.castView(view, R.id.btn_next_question, "field 'btnNextQuestion'", Button.class);
    nextQuestionView = view;
    // The debouncing listener ignores taps that come too soon after one already handled, so a fast
    // double tap runs onClick once. Every button shares the same onClick, which has to tell them
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_question, "field 'btnBackQuestion' and method 'onClick'");
    target.btnBackQuestion = Utils.castView(view, R.id.btn_back_question, "field 'btnBackQuestion'", Button.class);
    backQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnBreak is only bound to its field; no click handling is attached to it here.
    target.btnBreak = Utils.findRequiredViewAsType(source, R.id.btn_break, "field 'btnBreak'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", UIMarqueeTextView.class);
    target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", RelativeLayout.class);
    target.gvAnswerView = Utils.findRequiredViewAsType(source, R.id.gv_answer_view, "field 'gvAnswerView'", GridView.class);
    target.scrollHead = Utils.findRequiredViewAsType(source, R.id.scroll_head, "field 'scrollHead'", HorizontalScrollView.class);
    target.relCurrIndex = Utils.findRequiredViewAsType(source, R.id.rel_curr_index, "field 'relCurrIndex'", RelativeLayout.class);
    target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_open_answer, "field 'btnOpenAnswer' and method 'onClick'");
    target.btnOpenAnswer = Utils.castView(view, R.id.btn_open_answer, "field 'btnOpenAnswer'", Button.class);
    openAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // vLine is kept as a plain View, so a view of any type with this id is accepted.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.acvAnswerCard = Utils.findRequiredViewAsType(source, R.id.acv_answer_card, "field 'acvAnswerCard'", AnswerCardView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_sharp, "field 'tvAnswerSharp' and method 'onClick'");
    target.tvAnswerSharp = Utils.castView(view, R.id.tv_answer_sharp, "field 'tvAnswerSharp'", TextView.class);
    answerSharpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pkResults = Utils.findRequiredViewAsType(source, R.id.pk_results, "field 'pkResults'", PkResultsView.class);
    target.relAnswerCardBg = Utils.findRequiredViewAsType(source, R.id.rel_answer_card_bg, "field 'relAnswerCardBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close_answer, "field 'btnCloseAnswer' and method 'onClick'");
    target.btnCloseAnswer = Utils.castView(view, R.id.btn_close_answer, "field 'btnCloseAnswer'", Button.class);
    closeAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relAnswerCard = Utils.findRequiredViewAsType(source, R.id.rel_answer_card, "field 'relAnswerCard'", RelativeLayout.class);
    target.relOpt = Utils.findRequiredViewAsType(source, R.id.rel_opt, "field 'relOpt'", RelativeLayout.class);
    // The loading view builds its children in its own constructor, and one of them is a button
    // with id btn_refresh_loading.
    target.pkLoading = Utils.findRequiredViewAsType(source, R.id.pk_loading, "field 'pkLoading'", PkAnswerLoadingView.class);
    target.activityPkAnswer = Utils.findRequiredViewAsType(source, R.id.activity_pk_answer, "field 'activityPkAnswer'", RelativeLayout.class);
    // This view is bound for its click only: the activity's onClick is attached, but no field is
    // set. The loading view can also set this button's listener through
    // setBtnRefreshOnClickListener. A View holds only one click listener, so whichever is set
    // later wins.
    view = Utils.findRequiredView(source, R.id.btn_refresh_loading, "method 'onClick'");
    refreshLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkAnswerActivity target = this.target;
    // A second unbind fails here instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the views be released with their layout even while the activity
    // object itself stays alive.
    target.pkAnswerResultsDialog = null;
    target.btnNextQuestion = null;
    target.btnBackQuestion = null;
    target.btnBreak = null;
    target.tvTitle = null;
    target.tvAnswerTime = null;
    target.titleView = null;
    target.gvAnswerView = null;
    target.scrollHead = null;
    target.relCurrIndex = null;
    target.wvAnswer = null;
    target.btnOpenAnswer = null;
    target.vLine = null;
    target.acvAnswerCard = null;
    target.tvAnswerSharp = null;
    target.pkResults = null;
    target.relAnswerCardBg = null;
    target.btnCloseAnswer = null;
    target.relAnswerCard = null;
    target.relOpt = null;
    target.pkLoading = null;
    target.activityPkAnswer = null;

    // Detaching each listener drops the view's reference to the activity, which every anonymous
    // listener above holds.
    nextQuestionView.setOnClickListener(null);
    nextQuestionView = null;
    backQuestionView.setOnClickListener(null);
    backQuestionView = null;
    openAnswerView.setOnClickListener(null);
    openAnswerView = null;
    answerSharpView.setOnClickListener(null);
    answerSharpView = null;
    closeAnswerView.setOnClickListener(null);
    closeAnswerView = null;
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
