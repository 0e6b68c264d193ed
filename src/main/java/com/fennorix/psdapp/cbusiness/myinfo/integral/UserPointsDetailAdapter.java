/*
 * Binds one points record per row: time, signed points, rule name, and running total behind the
 * label "累计积分 ". The points text is colored by isAddPoints, and both it and dealPoints are filled
 * in by the presenter, not computed here.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import android.content.Context;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

/**
 * com.fennorix.psdapp.cbusiness.myinfo.integral.UserPointsDetailAdapter
 * 用户积分适配器
 */
public class UserPointsDetailAdapter extends MCommonAdapter<UserPointsDetail> {

    public UserPointsDetailAdapter(Context context, List<UserPointsDetail> lists) {
        super(context, lists, R.layout.item_user_points_detail);
    }

    @Override
    public void convert(MCommonViewHolder viewHolder, UserPointsDetail point) {
        viewHolder.setText(R.id.tv_time,point.getCreateTime());

        TextView tvPoint = viewHolder.getView(R.id.tv_point);
        // Gains use the "first" color; zero and negative records use the theme blue, because the
        // presenter sets isAddPoints only when points are above zero.
        if(point.isAddPoints()){
            tvPoint.setTextColor(getContext().getResources().getColor(R.color.first));
        }else {
            tvPoint.setTextColor(getContext().getResources().getColor(R.color.theme_main_blue));
        }
        viewHolder.setText(R.id.tv_point,point.getDealPoints());
        viewHolder.setText(R.id.tv_name,point.getRuleName());
        // The total is appended to a fixed label, giving for example "累计积分 350".
        viewHolder.setText(R.id.tv_balance,"累计积分 "+point.getTotal());

    }
}
