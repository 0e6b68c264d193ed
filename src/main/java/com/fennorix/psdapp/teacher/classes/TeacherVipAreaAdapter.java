/*
 * Fills each item_lv_teacher_vip_area row from a TeacherVipArea: the student's name, one of two
 * membership badges, and the validity icon the presenter chose.
 */
package com.fennorix.psdapp.teacher.classes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

public class TeacherVipAreaAdapter extends MCommonAdapter<TeacherVipArea> {

    public TeacherVipAreaAdapter(Context context, List<TeacherVipArea> data) {
        super(context, data, R.layout.item_lv_teacher_vip_area);
    }

    @Override
    public void convert(MCommonViewHolder vh, TeacherVipArea item) {
        vh.setText(R.id.tv_name, item.getStudentName());
        ImageView ivzhengshi = (ImageView) vh.getView(R.id.iv_zhengshis);
        ImageView ivty = (ImageView) vh.getView(R.id.iv_tiyan);
        ImageView ivExperience = (ImageView) vh.getView(R.id.iv_vip_valid_icon);

        // Both branches set both badges, so a recycled row never keeps the previous item's badge.
        if (item.isFormaLVip()) {
            ivzhengshi.setVisibility(View.VISIBLE);
            ivty.setVisibility(View.INVISIBLE);
        } else {
            ivzhengshi.setVisibility(View.INVISIBLE);
            ivty.setVisibility(View.VISIBLE);
        }

        // The no-VIP flag overrides the choice above and hides both badges; a student the
        // presenter marked with grade 0 shows neither.
        if (item.isNovip()){
            ivzhengshi.setVisibility(View.INVISIBLE);
            ivty.setVisibility(View.INVISIBLE);
        }

        ivExperience.setBackgroundResource(item.getVipValidTimeIcon());
    }
}
