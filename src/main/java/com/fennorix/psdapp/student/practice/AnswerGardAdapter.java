/*
 * Grid adapter for the option buttons of the current practice topic; each tap updates the
 * selection flags on the option items and writes the resulting answer back into the PracticeTopic.
 * Single-choice and true/false topics keep one selection while other types toggle, and the grid is
 * refreshed after every change so the colours follow the flags.
 */
package com.fennorix.psdapp.student.practice;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;
import com.fennorix.psdapp.student.homework.bean.SelectData;

public class AnswerGardAdapter extends CommonAdapter<SelectData> {
    /**
     * The topic that each tap writes its answer into; it stays null until setPractice is called,
     * and while it is null taps do nothing.
     */
    private PracticeTopic practice;

    public AnswerGardAdapter(Context context) {
        super(context, null, R.layout.item_answer_card_practice);
    }

    public void setPractice(PracticeTopic practice) {
        this.practice = practice;
        // Replaces the list with this topic's options; the activity calls this each time a topic
        // is shown.
        setData(practice.getSelectDatas());
    }

    @Override
    public void convert(int position, ViewHolder holder, final SelectData item) {
        TextView tvAnswer = (TextView) holder.getView(R.id.tv_anwser);
        tvAnswer.setText(item.getText());

        // Unselected options are grey on the plain shape, and selected ones are white on the ok
        // shape.
        if (!item.iselect()) {
            tvAnswer.setTextColor(Color.parseColor("#777777"));
            tvAnswer.setBackgroundResource(R.drawable.shape_answer_card);

        } else {
            tvAnswer.setTextColor(Color.WHITE);
            tvAnswer.setBackgroundResource(R.drawable.shape_answer_card_ok);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (practice != null) {

                    // Types 1 and 9 allow one choice: the tapped index is selected, all others are
                    // cleared, and that index is stored as the answer, e.g. tapping index 2 stores
                    // "2".
                    if ("1".equals(practice.getShowTypeId()) || "9".equals(practice.getShowTypeId())) { //单选或者判断
                        for (int i = 0; i < getCount(); i++) {
                            if (getItem(i).getIndex() == item.getIndex()) {
                                getItem(i).setIselect(true);
                                practice.setMyAnswer(getItem(i).getIndex() + "");
                            } else {
                                getItem(i).setIselect(false);
                            }
                        }

                        practice.setIsAnswer(true);

                    } else {//多选
                        for (int i = 0; i < getCount(); i++) {
                            if (getItem(i).getIndex() == item.getIndex()) {
                                if (item.iselect()) {
                                    getItem(i).setIselect(false);
                                } else {
                                    getItem(i).setIselect(true);
                                }
                            }
                        }

                        // Rebuilds the answer from every selected option in list order, e.g.
                        // indices 0 and 3 give "0,3". With none selected the topic is marked
                        // unanswered and the previous answer string stays.
                        StringBuffer multileChoice = new StringBuffer("");
                        for (SelectData selectData : getData()) {
                            if (selectData.iselect()) {
                                multileChoice.append(selectData.getIndex() + ",");
                            }
                        }

                        if (multileChoice.toString().length() > 0) {
                            multileChoice.deleteCharAt(multileChoice.length() - 1);
                            practice.setMyAnswer(multileChoice.toString());
                            practice.setIsAnswer(true);
                        } else {
                            practice.setIsAnswer(false);
                        }
                    }

                    notifyDataSetChanged();
                }
            }
        });
    }
}
