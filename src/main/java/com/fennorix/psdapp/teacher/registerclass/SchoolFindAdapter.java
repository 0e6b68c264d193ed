/*
 * List adapter for school search results that starts empty and receives its data from the host
 * through setData. It highlights the tapped school, clears the rest, then notifies the listener.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

/**
 * 搜索查询时学校列表适配器
 */
public class SchoolFindAdapter extends CommonAdapter<School> {
    /**
     * Optional; if null, a tap only changes the highlight.
     */
    private OnSchoolClickListener listener;

    /**
     * Passes null as the initial list; selectSchool does nothing while the data is null or empty.
     */
    public SchoolFindAdapter(Context context, OnSchoolClickListener listener) {
        super(context, null, R.layout.item_school_find);
        this.listener = listener;
    }

    @Override
    public void convert(int position, ViewHolder holder, final School school) {
        ((TextView) holder.getView(R.id.tv_school_name)).setText(school.getSchoolName());
        // The background is set in both branches because rows are recycled.
        if (school.isSelect()) {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f6f8f7"));
        } else {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSchool(school.getSchoolID());
                if(listener != null){
                    listener.onSchoolClick(school);
                }
            }
        });
    }

    /**
     * Compares long IDs with ==, so every entry with that ID is selected and all others are
     * cleared in one pass before the rows are redrawn.
     */
    private void selectSchool(long schoolID) {
        List<School> list = getData();
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            School school;
            for (int i = 0; i < size; i++) {
                school = list.get(i);
                if (schoolID == school.getSchoolID()) {
                    school.setSelect(true);
                } else {
                    school.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }
    }


    public interface OnSchoolClickListener{
        void onSchoolClick(School school);
    }
}
