/*
 * Renders each BaseTopic as a numbered answer-sheet cell styled by its grading code and forwards
 * taps to a report listener, behaving the same as NewQuestionAnswerAdapter. convert maps the code
 * to background, flag icon and text colour, shows the topic's qid, and installs a click handler
 * that reports a zero-based position.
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
import com.fennorix.psdapp.student.homework.view.HomeWorkReportView;
import com.fennorix.psdapp.student.newhomework.BaseTopic;

public class TopicAnswerAdapter extends CommonAdapter<BaseTopic> {

  public TopicAnswerAdapter(Context context) {
    super(context, null, R.layout.item_answer_result);
  }

  /**
   * Read when a tap happens; null means taps are ignored, and it may be set before or after
   * binding.
   */
  public HomeWorkReportView.OnResultItemClickListener itemClickListener;

  public void setItemClickListener(HomeWorkReportView.OnResultItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public void convert(int position, ViewHolder holder, final BaseTopic topic) {
    RelativeLayout rlQuestionNumber = (RelativeLayout) holder.getView(R.id.rl_question_number);
    TextView tvQuestionNumber = (TextView) holder.getView(R.id.tv_question_number);
    ImageView ivQuestionNumberFlag = (ImageView) holder.getView(R.id.iv_question_flag);
    // The literal-first comparison sends a null code to the final branch instead of throwing.
    if ("1".equals(topic.getCorrectResult())) {
      // 全错
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_fde4e7);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_error_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#e85d69"));
    } else if ("2".equals(topic.getCorrectResult())) {
      // 半对
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_f87f00);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_half_correct_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#f87f00"));

    } else if ("3".equals(topic.getCorrectResult())) {
      // 全对
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_d0ecff);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_correct_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#0099ff"));
    } else {
      // Any code other than the three handled above, including null, gets the grey ungraded style;
      // all three properties are set in each branch so recycled cells are fully restyled.
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_f1f2f3);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_not_check_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#cbcccd"));
    }
    // The empty-string append makes setText show the number as text rather than look it up as a
    // resource id.
    tvQuestionNumber.setText(topic.getQid() + "");
    // A fresh listener per bind keeps a recycled row tied to the topic it currently shows.
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Subtracts one to turn the 1-based qid into a zero-based position: qid 1 reports 0.
        if (null != itemClickListener)
          itemClickListener.onObjectiveItemClick(v, topic.getQid() - 1);
      }
    });
  }


}
