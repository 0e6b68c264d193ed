/*
 * List adapter for multiple-choice options in which each tap flips only the tapped option, leaving
 * the others as they are, and then redraws the list. Unselected rows show blue text on the default
 * shape and selected rows show white text on the selected shape. A clickMode other than 0 attaches
 * no tap handler, so the list cannot be changed by tapping.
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

public class MoreSelectQuestonAdapter extends CommonAdapter<Options> {


    //0代表可以点击,其他值代表不可以点击
    private int clickMode = 0;

    public void setClickMode(int clickMode){
        this.clickMode = clickMode;
    }
    public MoreSelectQuestonAdapter(Context context) {
        super(context, null, R.layout.item_answer_more_select_quesion);
    }


    //根据选中状态设置背景色和字体色

    @Override
    public void bindItem(final  int position, ViewHolder holder, final Options options) {
        TextView tv_anwser = (TextView) holder.getView(R.id.tv_anwser);
        tv_anwser.setText(options.getText());

        if(!options.iselect()){
            tv_anwser.setTextColor(Color.parseColor("#0099ff"));
            tv_anwser.setBackgroundResource(R.drawable.shape_answer_more_select_question_default);

        }else{
            tv_anwser.setTextColor(Color.WHITE);
            tv_anwser.setBackgroundResource(R.drawable.shape_answer_more_select_questiont_selected);
        }

        if(clickMode==0){
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleOption(options);
                }
            });
        }
    }


    //切换选项的选中状态

    private void toggleOption(Options options){
        // The flip happens only when the adapter holds data, but the list is redrawn either way.
        if(getData()!=null && getData().size()>0){

            if(options.iselect()){
                options.setIselect(false);//选中变成未选择状态
            }else{
                options.setIselect(true);
            }
        }
        notifyDataSetChanged();
    }
}
