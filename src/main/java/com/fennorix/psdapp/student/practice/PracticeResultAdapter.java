/*
 * Binds each practice topic to a numbered cell whose colours reflect its correctResult, and
 * forwards taps to an ItemOnClickListener with the cell's position.
 */
package com.fennorix.psdapp.student.practice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

import java.util.List;

public class PracticeResultAdapter extends CommonAdapter<PracticeTopic> {
    private Context context;
    private ItemOnClickListener itemClickListener;

    public PracticeResultAdapter(Context context, List<PracticeTopic> datas) {
        super(context, datas, R.layout.item_practice_answer);
        this.context = context;
    }

    @Override
    public void convert(final int position, ViewHolder holder, PracticeTopic data) {
        TextView notAnswerText = (TextView) holder.getView(R.id.tv_anwser);
        // "1", "2" and "3" get white text on the error, half and face shapes; "3" is also the
        // value countCorrectAnswers counts as correct. Any other value, null included, gets grey
        // text on the plain card shape.
        if ("1".equals(data.getCorrectResult())) {
            notAnswerText.setTextColor(context.getResources().getColor(R.color.white));
            notAnswerText.setBackgroundResource(R.drawable.shape_error);
        } else if ("2".equals(data.getCorrectResult())) {
            notAnswerText.setTextColor(context.getResources().getColor(R.color.white));
            notAnswerText.setBackgroundResource(R.drawable.shape_half);
        } else if ("3".equals(data.getCorrectResult())) {
            notAnswerText.setTextColor(context.getResources().getColor(R.color.white));
            notAnswerText.setBackgroundResource(R.drawable.shape_face);
        } else {
            notAnswerText.setTextColor(context.getResources().getColor(R.color.color_777));
            notAnswerText.setBackgroundResource(R.drawable.shape_answer_card);
        }
        // Cells are numbered from 1: position 0 shows "1".
        notAnswerText.setText(StringUtil.valueOf(position + 1));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any tap, since it is dereferenced here; it
                // receives the zero-based position.
                itemClickListener.onItemClick(position);
            }
        });
    }

    public void setItemClickListener(ItemOnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Implemented by the result screen, which opens the question card at the tapped topic.
     */
    public interface ItemOnClickListener {
        public void onItemClick(int index);
    }
}
