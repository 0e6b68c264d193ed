/*
 * Renders each chapter cell of the detail grid from item_practice_level: a start or locked icon,
 * the name, a people count, and the user's stars out of the total.
 */
package com.fennorix.psdapp.student.pk.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

public class PracticeSubjectDetailAdapter extends MCommonAdapter<PracticeSubjectDetail> {

    public PracticeSubjectDetailAdapter(Context context, List<PracticeSubjectDetail> datas) {
        super(context, datas, R.layout.item_practice_level);
    }

    @Override
    public void convert(MCommonViewHolder holder, PracticeSubjectDetail item) {
        ImageView mivAuthority = (ImageView) holder.getView(R.id.iv_practice_authority);
        LinearLayout mLLThrough = (LinearLayout) holder.getView(R.id.ll_through_number);
        // Only isAvailable 1 counts as open. The star row is made INVISIBLE, not GONE, for locked
        // items, so each cell keeps the same layout.
        if (item.getIsAvailable() == 1) {
            mLLThrough.setVisibility(View.VISIBLE);
            mivAuthority.setBackgroundResource(R.drawable.icon_subject_detail_start);
        } else {
            mLLThrough.setVisibility(View.INVISIBLE);
            mivAuthority.setBackgroundResource(R.drawable.icon_subject_detail_no_start);
        }
        holder.setText(R.id.tv_level_name, item.getName());
        holder.setText(R.id.tv_level_people, item.getPeopleCount());
        // For example, 2 own stars of 3 shows 2/3.
        holder.setText(R.id.tv_user_through, item.getOwnStars() + "/" + item.getSumStars());
    }
}
