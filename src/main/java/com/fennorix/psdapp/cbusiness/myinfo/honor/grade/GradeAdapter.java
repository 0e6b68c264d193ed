/*
 * Binds one Grade per row: name, unit, threshold, total-reached text, level image, a vertical
 * progress bar and a flag. Reached levels show their image, a green threshold and the progress
 * flag; other levels hide the image and use the no-grade flag. The bar is hidden when
 * isShowGradeProgress is false, which the presenter sets only for the last level.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GradeAdapter extends CommonAdapter<Grade> {
    public GradeAdapter(Context context, List<Grade> data) {
        super(context, data, R.layout.item_grade);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, Grade item) {
        TextView grade = (TextView) viewHolder.getView(R.id.tv_grade);
        TextView number = (TextView) viewHolder.getView(R.id.tv_number);
        TextView option = (TextView) viewHolder.getView(R.id.tv_option);
        TextView unit = (TextView) viewHolder.getView(R.id.tv_unit);

        grade.setText(item.getMedalName());
        unit.setText(item.getGradeUnitName());
        // num is an int turned into text, while getTotalNum already returns a string.
        number.setText(Util.toString(item.getNum()));
        option.setText(Util.toString(item.getTotalNum()));

        ImageView imageView = (ImageView) viewHolder.getView(R.id.img_grade);
        VerticalProgressBar gradeProgress = (VerticalProgressBar) viewHolder.getView(R.id.img_grade_progress);
        // Progress is set even when the bar is hidden below.
        gradeProgress.setProgress(item.getCurrentGradeProgress());
        ImageView flag = (ImageView) viewHolder.getView(R.id.img_grade_flag);

        // The image is loaded even for unreached levels, whose image view is then set to GONE.
        Picasso.with(context)
               .load(item.getsImg())
               .into(imageView);
        if (item.isShowGradeProgress()) {
            gradeProgress.setVisibility(View.VISIBLE);
        } else {
            gradeProgress.setVisibility(View.GONE);
        }
        if (!item.isAchieveGrade()) {
            number.setTextColor(context.getResources().getColor(R.color.two));
            imageView.setVisibility(View.GONE);
            flag.setBackgroundResource(R.drawable.icon_grade_no_flag);
        } else {
            number.setTextColor(context.getResources().getColor(R.color.grade_number_green));
            imageView.setVisibility(View.VISIBLE);
            flag.setBackgroundResource(R.drawable.icon_item_grade_progress);
        }

    }
}
