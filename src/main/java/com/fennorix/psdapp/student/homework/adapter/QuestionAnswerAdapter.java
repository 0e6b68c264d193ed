/*
 * Renders each Question as a numbered answer-result cell styled by its grading code, and forwards
 * taps to a report listener. convert picks background, flag icon and text colour from the result
 * code, shows the question's index and installs a click handler. The listener is optional and can
 * be set at any time through setItemClickListener.
 */
package com.fennorix.psdapp.student.homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.view.HomeWorkReportView;

/** 答题结果Adapter */
public class QuestionAnswerAdapter extends CommonAdapter<Question> {

  /**
   * Read at click time, so setting it after binding still affects later taps; while it is null,
   * taps are ignored.
   */
  public HomeWorkReportView.OnResultItemClickListener itemClickListener;

  public void setItemClickListener(HomeWorkReportView.OnResultItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public QuestionAnswerAdapter(Context context) {
    super(context, null, R.layout.item_answer_result);
  }

  @Override
  public void convert(int position, ViewHolder holder, final Question question) {

    RelativeLayout rlQuestionNumber = (RelativeLayout) holder.getView(R.id.rl_question_number);
    TextView tvQuestionNumber = (TextView) holder.getView(R.id.tv_question_number);
    ImageView ivQuestionNumberFlag = (ImageView) holder.getView(R.id.iv_question_flag);

    // Codes are compared as strings with the literal first, so a null result falls through to the
    // grey branch instead of throwing.
    if ("1".equals(question.getCorrectResult())) {
      // 全错
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_fde4e7);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_error_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#e85d69"));
    } else if ("2".equals(question.getCorrectResult())) {
      // 半对
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_f87f00);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_half_correct_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#f87f00"));

    } else if ("3".equals(question.getCorrectResult())) {
      // 全对
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_d0ecff);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_correct_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#0099ff"));
    } else {
      // Covers every code other than the three handled above. Each branch sets all three visual
      // properties, so a recycled cell never shows stale styling.
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_f1f2f3);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_not_check_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#cbcccd"));
    }
    // Appending an empty string makes the number text, avoiding the setText overload that takes a
    // resource id.
    tvQuestionNumber.setText(question.getIndex() + "");
    // Rebound on each convert, so a recycled row reports the question it currently shows.
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the BaseTopic adapters, the index is passed unchanged, so the shown number and
        // the reported position are the same value.
        if (null != itemClickListener)
          itemClickListener.onObjectiveItemClick(v, question.getIndex());
      }
    });

  }

}
