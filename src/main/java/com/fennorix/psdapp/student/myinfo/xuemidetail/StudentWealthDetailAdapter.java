package com.fennorix.psdapp.student.myinfo.xuemidetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

/**
 * Binds one StudentWealthDetail to item_user_points_detail.
 */
public class StudentWealthDetailAdapter extends MCommonAdapter<StudentWealthDetail> {
    public StudentWealthDetailAdapter(Context context, List<StudentWealthDetail> data) {
        super(context, data, R.layout.item_user_points_detail);
    }

    @Override
    public void convert(MCommonViewHolder holder, final StudentWealthDetail detail) {
        holder.setText(R.id.tv_time, detail.getOccurrenceTime());
        // Set visible on every bind because ListView recycles row views.
        holder.getView(R.id.tv_balance).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_type, "学米");

        TextView tv = (TextView) holder.getView(R.id.tv_point);
        // Zero counts as a gain here. 5 shows "+5" and 0 shows "+0" in the first color, while -3
        // keeps its own sign as "-3" in blue.
        if (detail.getXueMi() >= 0) {
            holder.setText(R.id.tv_point, String.valueOf("+" + detail.getXueMi()));
            tv.setTextColor(getContext().getResources().getColor(R.color.first));
        } else {
            holder.setText(R.id.tv_point, String.valueOf(detail.getXueMi()));
            tv.setTextColor(getContext().getResources().getColor(R.color.theme_main_blue));
        }


        holder.setText(R.id.tv_name, detail.getMemo());
        holder.setText(R.id.tv_balance, "余额" + detail.getTotal());
    }
}
