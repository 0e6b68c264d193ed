/*
 * Renders each BaseTopic as a numbered answer-sheet cell whose background, flag icon and text
 * colour reflect its grading result, and forwards taps to a report listener. convert reads the
 * topic's result code and number, styles the cell and installs a click handler. The listener is
 * optional and can be set at any time through setItemClickListener.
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

public class NewQuestionAnswerAdapter extends CommonAdapter<BaseTopic> {

  public NewQuestionAnswerAdapter(Context context) {
    super(context, null, R.layout.item_answer_result);
  }

  /**
   * Read at click time, so a listener set after binding still receives later taps; while it is
   * null, taps are ignored.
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
    // Result codes are compared as strings, and calling equals on the literal lets a null code
    // fall through to the last branch instead of throwing.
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
      // Any other code, including null, gets the grey ungraded style. Every branch sets
      // background, icon and text colour, so a recycled cell never keeps the previous item's look.
      rlQuestionNumber.setBackgroundResource(R.drawable.bg_round_stroke_f1f2f3);
      ivQuestionNumberFlag.setImageResource(R.drawable.ic_not_check_flag);
      tvQuestionNumber.setTextColor(Color.parseColor("#cbcccd"));
    }
    // Appending an empty string turns the number into text, so setText does not take the int
    // overload, which expects a resource id.
    tvQuestionNumber.setText(topic.getQid() + "");
    // A new listener is attached on each bind, so a recycled row reports the topic it currently
    // shows.
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports qid minus one, turning the shown number into a zero-based position: qid 5
        // becomes 4.
        if (null != itemClickListener)
          itemClickListener.onObjectiveItemClick(v, topic.getQid() - 1);
      }
    });
  }


}
