/*
 * Answer-card grid with one numbered cell per practice topic, highlighted once that topic is
 * answered.
 */
package com.fennorix.psdapp.student.practice;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

public class GvAnswerAdapter extends CommonAdapter<PracticeTopic> {
    public GvAnswerAdapter(Context context) {
        super(context, null, R.layout.item_answer_card);
    }

    public void setPractice(Practice practice) {
        setData(practice.getPracticeTopics());
    }

    @Override
    public void convert(int position, ViewHolder holder, PracticeTopic item) {
        TextView tvAnswer = (TextView) holder.getView(R.id.tv_anwser);
        // Cells are numbered from 1, so position 0 shows 1.
        tvAnswer.setText((position + 1) + "");
        // Colours follow isAnswer, which the option adapter sets; the activity refreshes this grid
        // whenever the card is opened, so the colours stay current.
        if (item.isAnswer() == false) {
            tvAnswer.setTextColor(Color.parseColor("#777777"));
            tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);

        } else {
            tvAnswer.setTextColor(Color.WHITE);
            tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_ok);
        }
    }
}
