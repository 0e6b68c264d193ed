/*
 * List adapter for options that each show their 1-based position and, depending on state, a
 * selection marker, an answer label or a delete image. With clickMode 0, a tap makes the tapped
 * option the only selected one, or clears it if it was already selected, and notifies two optional
 * listeners. With any other clickMode no tap handler is attached, and each row shows a grading
 * icon chosen from the option's result code.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.student.homework.bean.Options;

public class OptQuestonAdapter extends CommonAdapter<Options> {

    private OnItemClickListener itemClickListener;
    private OptQuestionOnClickListener questionClickListener;
    //0代表可以点击,其他值代表不可以点击
    private int clickMode = 0;

    public OptQuestonAdapter(Context context) {
        super(context, null, R.layout.item_answer_opt_quesion);
    }


    public void setClickMode(int clickMode){
        this.clickMode = clickMode;
    }

    //根据选中状态和判题结果设置各控件的显示

    @Override
    public void bindItem(final int position, ViewHolder holder, final Options options) {
        //过程中的序号
        TextView tv_index = (TextView) holder.getView(R.id.tv_index);
        ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);
        // position is zero-based, so the first row reads 1.
        tv_index.setText(position + 1 + "");

        final View rel_answer = holder.getView(R.id.rel_answer);
        final TextView tv_anwser = (TextView) holder.getView(R.id.tv_anwser);
        final View rel_del_image = holder.getView(R.id.rel_del_image);
        final ImageView iv_pg_error = (ImageView) holder.getView(R.id.iv_pg_error);
        final ImageView iv_sel = (ImageView) holder.getView(R.id.iv_sel);
        final ImageView iv_pg = (ImageView) holder.getView(R.id.iv_pg);

        // The selection marker replaces the other two views only while clickMode is 0; otherwise
        // the label or the delete image is shown.
        if (options.iselect()&& clickMode==0 ) {
            rel_answer.setVisibility(View.GONE);
            rel_del_image.setVisibility(View.GONE);
            iv_sel.setVisibility(View.VISIBLE);
        } else {
            // A non-negative index must lie within Constant.OPTION_LABELS. A negative index means
            // there is no answer label, so the delete image is shown instead.
            if (options.getIndex() >= 0) {
                rel_answer.setVisibility(View.VISIBLE);
                rel_del_image.setVisibility(View.GONE);
                iv_sel.setVisibility(View.GONE);
                tv_anwser.setText(Constant.OPTION_LABELS[options.getIndex()]);
            } else {
                rel_answer.setVisibility(View.GONE);
                rel_del_image.setVisibility(View.VISIBLE);
                iv_sel.setVisibility(View.GONE);
            }
        }
        if(clickMode==0){
            //可以删除
            iv_del.setVisibility(View.VISIBLE);
            iv_pg_error.setVisibility(View.GONE);
            iv_pg.setVisibility(View.GONE);
            // The delete area's background is set in both branches because the row view may be
            // reused for a row in the other mode.
            rel_del_image.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(options);
                }
            });
        }else{
            iv_del.setVisibility(View.GONE);
            iv_pg_error.setVisibility(View.VISIBLE);
            rel_del_image.setBackgroundResource(R.drawable.shape_answer_opt_question_default);
            String result = options.getCor();
            //设置判题类型
            iv_pg.setVisibility(View.VISIBLE);
            // Code "1" and any unrecognized or null code show the error icon; "2" shows the
            // half-correct icon and "3" the correct icon.
            if ("1".equals(result)) {
                //错
                iv_pg.setBackgroundResource(R.drawable.icon_look_homework_error);
            } else if ("2".equals(result)) {
                //半对
                iv_pg.setBackgroundResource(R.drawable.icon_look_homework_half);
            } else if ("3".equals(result)) {
                //正确
                iv_pg.setBackgroundResource(R.drawable.icon_look_homework_correct);
            } else  {
                //无效
                iv_pg.setBackgroundResource(R.drawable.icon_look_homework_error);
            }
        }
    }


    //点击未选中的选项时将其选中，其余选项(包括再次点击的已选中选项)置为未选中

    private void handleClick(Options options){
        // clickMode is checked again here, so a handler attached while clickMode was 0 does
        // nothing after setClickMode switches to another value.
        if(clickMode==0){
            // The listener sees the state before this tap. onSelected fires when the tapped option
            // was already selected and is about to be cleared; onDeselected fires when it was not.
            if(questionClickListener!=null){

                if(options.iselect()){
                    questionClickListener.onSelected();
                }else{
                    questionClickListener.onDeselected();
                }
            }
            if(getData()!=null && getData().size()>0){
                for(int i = 0; i<getData().size(); i++){
                    Options opt = getData().get(i);
                    // Matching is by identity. For three options with index 1 selected, tapping
                    // index 2 clears 0 and 1, selects 2, and reports 2 to itemClickListener.
                    // Tapping index 1 instead clears all three and reports nothing.
                    if(options == opt && !options.iselect()){
                        options.setIselect(true);
                        if(itemClickListener!=null){
                            itemClickListener.onItemSelected(i);
                        }
                    }else{
                        opt.setIselect(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setQuestionClickListener(OptQuestionOnClickListener listener){
        this.questionClickListener = listener;
    }
    public interface OnItemClickListener{
        public void onItemSelected(int index);
    }
}
