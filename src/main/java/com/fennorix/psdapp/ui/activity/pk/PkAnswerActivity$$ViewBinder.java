/*
 * Connects PkAnswerActivity to its layout. bind looks up each view by resource id on the given
 * source and stores it in the target field of the same name. It also wires six clickable ids to
 * the target's single onClick. unbind clears the stored fields again. Every lookup is required, so
 * a layout that lacks any of these ids fails during bind instead of leaving a field null. Binding
 * has to run after the layout is set, and after unbind the target's view fields are all null.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class PkAnswerActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.pk.PkAnswerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the local view. findRequiredView fetches by id and fails with the quoted
   * description if the id is absent. castView then converts the view to the field's declared type,
   * and fails if the layout holds a view of another class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pk_answer_results_dialog, "field 'pkAnswerResultsDialog'");
    target.pkAnswerResultsDialog = finder.castView(view, R.id.pk_answer_results_dialog, "field 'pkAnswerResultsDialog'");
    view = finder.findRequiredView(source, R.id.btn_next_question, "field 'btnNextQuestion' and method 'onClick'");
    target.btnNextQuestion = finder.castView(view, R.id.btn_next_question, "field 'btnNextQuestion'");
    // The listener forwards the clicked view to the target's shared onClick, which tells the
    // buttons apart by view id. The debouncing base class drops a second click that arrives in the
    // same burst, so a quick double tap does not submit twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // Same field-plus-click pattern as the next-question button; in the answering phase onClick
    // submits the current answer before moving back.
    view = finder.findRequiredView(source, R.id.btn_back_question, "field 'btnBackQuestion' and method 'onClick'");
    target.btnBackQuestion = finder.castView(view, R.id.btn_back_question, "field 'btnBackQuestion'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_break, "field 'btnBreak'");
    target.btnBreak = finder.castView(view, R.id.btn_break, "field 'btnBreak'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_answer_time, "field 'tvAnswerTime'");
    target.tvAnswerTime = finder.castView(view, R.id.tv_answer_time, "field 'tvAnswerTime'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.gv_answer_view, "field 'gvAnswerView'");
    target.gvAnswerView = finder.castView(view, R.id.gv_answer_view, "field 'gvAnswerView'");
    view = finder.findRequiredView(source, R.id.scroll_head, "field 'scrollHead'");
    target.scrollHead = finder.castView(view, R.id.scroll_head, "field 'scrollHead'");
    view = finder.findRequiredView(source, R.id.rel_curr_index, "field 'relCurrIndex'");
    target.relCurrIndex = finder.castView(view, R.id.rel_curr_index, "field 'relCurrIndex'");
    view = finder.findRequiredView(source, R.id.wv_answer, "field 'wvAnswer'");
    target.wvAnswer = finder.castView(view, R.id.wv_answer, "field 'wvAnswer'");
    view = finder.findRequiredView(source, R.id.btn_open_answer, "field 'btnOpenAnswer' and method 'onClick'");
    target.btnOpenAnswer = finder.castView(view, R.id.btn_open_answer, "field 'btnOpenAnswer'");
    // The open and close answer-card buttons both land in onClick, which calls openAnswer or
    // closeAnswer depending on the id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // vLine is declared as a plain View, so it is stored without a cast.
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.acv_answer_card, "field 'acvAnswerCard'");
    target.acvAnswerCard = finder.castView(view, R.id.acv_answer_card, "field 'acvAnswerCard'");
    // Although this is a TextView, its clicks also go to onClick, where this id opens the share
    // screen.
    view = finder.findRequiredView(source, R.id.tv_answer_sharp, "field 'tvAnswerSharp' and method 'onClick'");
    target.tvAnswerSharp = finder.castView(view, R.id.tv_answer_sharp, "field 'tvAnswerSharp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_results, "field 'pkResults'");
    target.pkResults = finder.castView(view, R.id.pk_results, "field 'pkResults'");
    view = finder.findRequiredView(source, R.id.rel_answer_card_bg, "field 'relAnswerCardBg'");
    target.relAnswerCardBg = finder.castView(view, R.id.rel_answer_card_bg, "field 'relAnswerCardBg'");
    view = finder.findRequiredView(source, R.id.btn_close_answer, "field 'btnCloseAnswer' and method 'onClick'");
    target.btnCloseAnswer = finder.castView(view, R.id.btn_close_answer, "field 'btnCloseAnswer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_answer_card, "field 'relAnswerCard'");
    target.relAnswerCard = finder.castView(view, R.id.rel_answer_card, "field 'relAnswerCard'");
    view = finder.findRequiredView(source, R.id.rel_opt, "field 'relOpt'");
    target.relOpt = finder.castView(view, R.id.rel_opt, "field 'relOpt'");
    view = finder.findRequiredView(source, R.id.pk_loading, "field 'pkLoading'");
    target.pkLoading = finder.castView(view, R.id.pk_loading, "field 'pkLoading'");
    view = finder.findRequiredView(source, R.id.activity_pk_answer, "field 'activityPkAnswer'");
    target.activityPkAnswer = finder.castView(view, R.id.activity_pk_answer, "field 'activityPkAnswer'");
    // Only a click handler is bound for this id; the target has no field for it, so unbind has
    // nothing to clear here.
    view = finder.findRequiredView(source, R.id.btn_refresh_loading, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Clears every field that bind assigned. The click listeners stay attached to the views; only
   * the target's references are dropped.
   */
  @Override public void unbind(T target) {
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
  }
}
