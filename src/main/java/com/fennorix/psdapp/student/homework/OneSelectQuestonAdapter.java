/*
 * List adapter for single-choice options: a tap marks the tapped option selected, clears every
 * option whose text differs, and then redraws. Unselected rows show blue text on the default shape
 * and selected rows show white text on the card shape. A clickMode other than 0 attaches no tap
 * handler.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.Options;

public class OneSelectQuestonAdapter extends CommonAdapter<Options> {


    //0代表可以点击,其他值代表不可以点击
    private int clickMode = 0;

    public void setClickMode(int clickMode){
        this.clickMode = clickMode;
    }
    public OneSelectQuestonAdapter(Context context) {
        super(context, null, R.layout.item_answer_one_select_quesion);
    }


    //根据选中状态设置背景色和字体色

    @Override
    public void bindItem(final  int position, ViewHolder holder, final Options options) {
        TextView tv_anwser = (TextView) holder.getView(R.id.tv_anwser);
        tv_anwser.setText(options.getText());

        if(!options.iselect()){
            tv_anwser.setTextColor(Color.parseColor("#0099ff"));
            tv_anwser.setBackgroundResource(R.drawable.shape_answer_one_select_question_default);

        }else{
            tv_anwser.setTextColor(Color.WHITE);
            tv_anwser.setBackgroundResource(R.drawable.shape_answer_card_ok);
        }

        if(clickMode==0){
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOnly(options);
                }
            });
        }
    }


    //选中点击的选项，其余选项置为未选中

    private void selectOnly(Options options){
        if(getData()!=null && getData().size()>0){
            for(Options opt:getData()){
                // Options are matched by text, not identity, so getText must be non-null. With
                // options A, B (selected) and C, tapping C clears A and B and selects C.
                if(options.getText().equals(opt.getText())){
                    options.setIselect(true);
                }else{
                    opt.setIselect(false);
                }
            }
        }
        notifyDataSetChanged();
    }
}
