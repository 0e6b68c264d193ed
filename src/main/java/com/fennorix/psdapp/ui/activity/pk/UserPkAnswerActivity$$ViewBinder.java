/*
 * Wires the activity's views and click handling to the views in the inflated layout. bind() looks
 * up each id in the given source, casts it to the field's type and stores it on the target. Four
 * buttons get a debouncing listener that sends the click to the target's single onClick(View),
 * where it is dispatched by view id. unbind() clears the stored view fields on the target.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorix.psdapp.R;

public class UserPkAnswerActivity$$ViewBinder<T extends UserPkAnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. findRequiredView fails at bind time if an
    // id is missing from the layout, and the quoted text names the field in that failure message.
    View view;
    view = finder.findRequiredView(source, R.id.tv_answer_time, "field 'tvAnswerTime'");
    target.tvAnswerTime = finder.castView(view, R.id.tv_answer_time, "field 'tvAnswerTime'");
    view = finder.findRequiredView(source, R.id.riv_my_head_image, "field 'rivMyHeadImage'");
    target.rivMyHeadImage = finder.castView(view, R.id.riv_my_head_image, "field 'rivMyHeadImage'");
    view = finder.findRequiredView(source, R.id.tv_my_name, "field 'tvMyName'");
    target.tvMyName = finder.castView(view, R.id.tv_my_name, "field 'tvMyName'");
    view = finder.findRequiredView(source, R.id.riv_opponent_head_image, "field 'rivOpponentHeadImage'");
    target.rivOpponentHeadImage = finder.castView(view, R.id.riv_opponent_head_image, "field 'rivOpponentHeadImage'");
    view = finder.findRequiredView(source, R.id.tv_opponent_name, "field 'tvOpponentName'");
    target.tvOpponentName = finder.castView(view, R.id.tv_opponent_name, "field 'tvOpponentName'");
    // The win progress bar is a plain View field, so the found view is stored as it is, with no
    // cast.
    view = finder.findRequiredView(source, R.id.v_win_progress, "field 'vWinProgress'");
    target.vWinProgress = view;
    view = finder.findRequiredView(source, R.id.gv_answer_view, "field 'gvAnswerView'");
    target.gvAnswerView = finder.castView(view, R.id.gv_answer_view, "field 'gvAnswerView'");
    view = finder.findRequiredView(source, R.id.wv_answer, "field 'wvAnswer'");
    target.wvAnswer = finder.castView(view, R.id.wv_answer, "field 'wvAnswer'");
    view = finder.findRequiredView(source, R.id.rel_answer_content, "field 'relAnswerContent'");
    target.relAnswerContent = finder.castView(view, R.id.rel_answer_content, "field 'relAnswerContent'");
    // The description names both the field and the onClick method, because this view is stored and
    // also gets a listener.
    view = finder.findRequiredView(source, R.id.btn_open_answer, "field 'btnOpenAnswer' and method 'onClick'");
    target.btnOpenAnswer = finder.castView(view, R.id.btn_open_answer, "field 'btnOpenAnswer'");
    // DebouncingOnClickListener drops a second click that comes in quickly after the first, so a
    // double tap cannot submit the same answer twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.acv_answer_card, "field 'acvAnswerCard'");
    target.acvAnswerCard = finder.castView(view, R.id.acv_answer_card, "field 'acvAnswerCard'");
    view = finder.findRequiredView(source, R.id.rel_answer_card_bg, "field 'relAnswerCardBg'");
    target.relAnswerCardBg = finder.castView(view, R.id.rel_answer_card_bg, "field 'relAnswerCardBg'");
    view = finder.findRequiredView(source, R.id.btn_close_answer, "field 'btnCloseAnswer' and method 'onClick'");
    target.btnCloseAnswer = finder.castView(view, R.id.btn_close_answer, "field 'btnCloseAnswer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rel_answer_card, "field 'relAnswerCard'");
    target.relAnswerCard = finder.castView(view, R.id.rel_answer_card, "field 'relAnswerCard'");
    view = finder.findRequiredView(source, R.id.btn_next_question, "field 'btnNextQuestion' and method 'onClick'");
    target.btnNextQuestion = finder.castView(view, R.id.btn_next_question, "field 'btnNextQuestion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pk_answer_results_dialog, "field 'pkAnswerResultsDialog'");
    target.pkAnswerResultsDialog = finder.castView(view, R.id.pk_answer_results_dialog, "field 'pkAnswerResultsDialog'");
    view = finder.findRequiredView(source, R.id.rel_pk, "field 'relPk'");
    target.relPk = finder.castView(view, R.id.rel_pk, "field 'relPk'");
    // The back-question button has no field on the activity, so it is only looked up to attach the
    // click forwarder.
    view = finder.findRequiredView(source, R.id.btn_back_question, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the stored fields are nulled here; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.tvAnswerTime = null;
    target.rivMyHeadImage = null;
    target.tvMyName = null;
    target.rivOpponentHeadImage = null;
    target.tvOpponentName = null;
    target.vWinProgress = null;
    target.gvAnswerView = null;
    target.wvAnswer = null;
    target.relAnswerContent = null;
    target.btnOpenAnswer = null;
    target.acvAnswerCard = null;
    target.relAnswerCardBg = null;
    target.btnCloseAnswer = null;
    target.relAnswerCard = null;
    target.btnNextQuestion = null;
    target.pkAnswerResultsDialog = null;
    target.relPk = null;
  }
}
