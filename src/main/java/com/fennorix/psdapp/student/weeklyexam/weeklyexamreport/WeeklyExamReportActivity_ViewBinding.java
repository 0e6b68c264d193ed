/*
 * Connects WeeklyExamReportActivity's annotated fields to views found by id under a source view,
 * and wires the start-answer and check-report images to the activity's click methods.
 * Butterknife's Utils lookups fail with an exception when a required id is missing or has the
 * wrong type, so a layout change that drops one of these ids breaks binding at startup. unbind
 * reverses everything: it nulls each field, removes both click listeners and marks the binding
 * cleared.
 */
package com.fennorix.psdapp.student.weeklyexam.weeklyexamreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.wheel.SXTextView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class WeeklyExamReportActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the binding as cleared; unbind checks it.
   */
  private WeeklyExamReportActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View startAnswerView;

  /**
   * Kept for the same reason as startAnswerView, for the report button.
   */
  private View checkReportView;

  @UiThread
  public WeeklyExamReportActivity_ViewBinding(final WeeklyExamReportActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvHomeWorkName = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'mTvHomeWorkName'", TextView.class);
    target.mTvCreateName = Utils.findRequiredViewAsType(source, R.id.tv_create_name, "field 'mTvCreateName'", TextView.class);
    target.mTvWeeklyScore = Utils.findRequiredViewAsType(source, R.id.tv_weekly_score, "field 'mTvWeeklyScore'", SXTextView.class);
    target.mtvnoCheck = Utils.findRequiredViewAsType(source, R.id.tv_weekly_no_check, "field 'mtvnoCheck'", TextView.class);
    target.mLlWeekly = Utils.findRequiredViewAsType(source, R.id.ll_weekly, "field 'mLlWeekly'", LinearLayout.class);
    target.mLlScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'mLlScore'", LinearLayout.class);
    target.mLlActualTime = Utils.findRequiredViewAsType(source, R.id.ll_actual_time, "field 'mLlActualTime'", LinearLayout.class);
    target.mTvTopicNum = Utils.findRequiredViewAsType(source, R.id.tv_topic_num, "field 'mTvTopicNum'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", SXTextView.class);
    target.mTvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mTvUseTime'", TextView.class);
    target.mTvActualUseTime = Utils.findRequiredViewAsType(source, R.id.tv_actual_use_time, "field 'mTvActualUseTime'", TextView.class);
    target.mTvErrorCount = Utils.findRequiredViewAsType(source, R.id.tv_error_count, "field 'mTvErrorCount'", TextView.class);
    target.mTvKnowLedgeNum = Utils.findRequiredViewAsType(source, R.id.tv_knowledge_num, "field 'mTvKnowLedgeNum'", TextView.class);
    target.mLvChapterName = Utils.findRequiredViewAsType(source, R.id.lv_chapter_name, "field 'mLvChapterName'", ListViewforScrollView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // Fetched as a plain View first because it serves both as the typed field and as the click
    // target; the message names both uses for the failure case.
    view = Utils.findRequiredView(source, R.id.iv_start_answer, "field 'mIvStartAnswer' and method 'toStartAnswer'");
    target.mIvStartAnswer = Utils.castView(view, R.id.iv_start_answer, "field 'mIvStartAnswer'", ImageView.class);
    startAnswerView = view;
    // The debouncing listener suppresses rapid repeated taps, so a double tap does not open the
    // answer screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStartAnswer();
      }
    });
    // Same pattern as the start button, calling toCheckReport on click.
    view = Utils.findRequiredView(source, R.id.iv_check_report, "field 'mIvCheckReport' and method 'toCheckReport'");
    target.mIvCheckReport = Utils.castView(view, R.id.iv_check_report, "field 'mIvCheckReport'", ImageView.class);
    checkReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCheckReport();
      }
    });
    // The remaining two fields have no click handler, so they use the typed lookup directly.
    target.mIvUnCorrect = Utils.findRequiredViewAsType(source, R.id.iv_un_correct, "field 'mIvUnCorrect'", ImageView.class);
    target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state, "field 'mPageState'", PageStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyExamReportActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails fast.
    this.target = null;

    target.mTvCreateTime = null;
    target.mTvHomeWorkName = null;
    target.mTvCreateName = null;
    target.mTvWeeklyScore = null;
    target.mtvnoCheck = null;
    target.mLlWeekly = null;
    target.mLlScore = null;
    target.mLlActualTime = null;
    target.mTvTopicNum = null;
    target.mTvScore = null;
    target.mTvUseTime = null;
    target.mTvActualUseTime = null;
    target.mTvErrorCount = null;
    target.mTvKnowLedgeNum = null;
    target.mLvChapterName = null;
    target.mTvContent = null;
    target.mIvStartAnswer = null;
    target.mIvCheckReport = null;
    target.mIvUnCorrect = null;
    target.mPageState = null;

    // Removing the listeners drops the anonymous handlers that hold the activity, then the views
    // are released.
    startAnswerView.setOnClickListener(null);
    startAnswerView = null;
    checkReportView.setOnClickListener(null);
    checkReportView = null;
  }
}
