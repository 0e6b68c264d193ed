/*
 * Binds the answer cards in the grading grid. Each card shows its displayed number, a background
 * that marks whether it is selected, and a colour for its correctResult code, and taps on a card
 * go to the registered listener. Binding a selected card also writes its number into the label the
 * activity passes in.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.Answer;

public class CorrectingHomeworkAdapter extends CommonAdapter<Answer> {

    /**
     * A label owned by the activity; bindItem overwrites it whenever it binds a selected item.
     */
    private TextView indexText;
    private CorrectingHomeworkAdapter.ItemOnClickListener itemClickListener;

    public CorrectingHomeworkAdapter(Context context, TextView indexText) {
        // Starts with no data; the activity supplies the list through setData.
        super(context, null, R.layout.item_answer_card);
        this.indexText = indexText;
    }

    @Override
    public void bindItem(final int position, ViewHolder holder, final Answer item) {

        TextView numberText = (TextView) holder.getView(R.id.tv_anwser);
        View selectBackView = holder.getView(R.id.select_background);

        // The label is updated as a side effect of binding, so it shows the number of whichever
        // selected card was bound most recently.
        if(item.isSelect()){
            indexText.setText("" + item.getIndex());
            selectBackView.setBackgroundResource(R.drawable.shape_answer_card_back);
        }else{
            selectBackView.setBackgroundResource(R.drawable.shape_answer_card_back_1);
        }

        numberText.setText("" + item.getIndex());

        // Codes: "0" is ungraded (grey text), "1" wrong, "3" correct and "2" half-correct, each
        // with its own background.
        if ("0".equals(item.getCorrectResult())) {
            numberText.setBackgroundResource(R.drawable.shape_answer_card);
            numberText.setTextColor(Color.parseColor("#777777"));
        } else if ("1".equals(item.getCorrectResult())) {
            numberText.setTextColor(Color.WHITE);
            numberText.setBackgroundResource(R.drawable.shape_answer_card_mistake);
        }else if("3".equals(item.getCorrectResult())){
            numberText.setTextColor(Color.WHITE);
            numberText.setBackgroundResource(R.drawable.shape_answer_card_succeed);
        }else if("2".equals(item.getCorrectResult())){
            numberText.setTextColor(Color.WHITE);
            numberText.setBackgroundResource(R.drawable.shape_answer_card_successandfailure);
        }

        // Forwards the grid position and the item; setItemClickListener must have been called
        // before any tap, because itemClickListener is dereferenced here without a check.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onAnswerItemClick(position, item);
            }
        });
    }

    /**
     * Callback for card taps; anwserIndex is the position in the adapter's data, not the displayed
     * question number.
     */
    public interface ItemOnClickListener{
        void onAnswerItemClick(int anwserIndex, Answer answer);
    }

    public void setItemClickListener(CorrectingHomeworkAdapter.ItemOnClickListener listener){
        itemClickListener = listener;
    }
}
