/*
 * Binds one 学米 record into each row of the detail list. A row shows the formatted time, the memo,
 * a 余额 balance line and the signed amount. The amount's color comes from the isAddXuemi flag that
 * the presenter set earlier.
 */
package com.fennorix.psdapp.student.myinfo.xuemidetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

public class StudentWealthDetailAdapter extends MCommonAdapter<StudentWealthDetail> {
    public StudentWealthDetailAdapter(Context context, List<StudentWealthDetail> data) {
        super(context, data, R.layout.item_user_points_detail);
    }

    @Override
    public void convert(MCommonViewHolder holder, final StudentWealthDetail detail) {
        // The time string is already formatted by the model's getter.
        holder.setText(R.id.tv_time, detail.getOccurrenceTime());
        holder.getView(R.id.tv_balance).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_type, "学米");

        // Same view that the setText calls below write to; it is held here so its color can be
        // set.
        TextView tv = (TextView) holder.getView(R.id.tv_point);
        // The presenter signs the amount by its type: a gain such as "+5" shows in the first
        // color, any other amount, such as "-5" for spending, in blue.
        if (detail.isAddXuemi()) {
            holder.setText(R.id.tv_point, detail.getDealXuemi());
            tv.setTextColor(getContext().getResources().getColor(R.color.first));
        } else {
            holder.setText(R.id.tv_point, detail.getDealXuemi());
            tv.setTextColor(getContext().getResources().getColor(R.color.theme_main_blue));
        }


        holder.setText(R.id.tv_name, detail.getMemo());
        // Shows the balance after this change, e.g. a total of 120 shows as 余额120.
        holder.setText(R.id.tv_balance, "余额" + detail.getTotal());
    }
}
