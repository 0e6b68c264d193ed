/*
 * Binds each xuemi change entry to a row showing its time, its memo and the signed amount.
 */
package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.myinfo.XueMiDetail;

/**
 * 显示学米变动明细的适配器
 */
public class TeacherFortuneDetailAdapter extends CommonAdapter<XueMiDetail> {

    public TeacherFortuneDetailAdapter(Context context) {
        // Starts with no data; rows arrive later through setData.
        super(context, null, R.layout.item_teacher_forhune_detail);
    }

    @Override
    public void bindView(int position, ViewHolder holder, XueMiDetail detail) {
        TextView timeTV = (TextView) holder.getView(R.id.tv_time);
        TextView typeNameTV = (TextView) holder.getView(R.id.tv_type_name);
        TextView xueminumberTV = (TextView) holder.getView(R.id.tv_xuemi_number);
        timeTV.setText(detail.getTime());
        typeNameTV.setText(detail.getMemo());

        // Only amounts above zero get a plus sign and the orange color: 5 shows as "+5", while 0
        // and -3 show as "0" and "-3" in blue.
        if(detail.getXueMi() > 0){
            xueminumberTV.setText("+" + detail.getXueMi());
            xueminumberTV.setTextColor(Color.parseColor("#fe7c2e"));
        }else {
            xueminumberTV.setText(""+detail.getXueMi());
            xueminumberTV.setTextColor(Color.parseColor("#0099ff"));
        }
    }
}
