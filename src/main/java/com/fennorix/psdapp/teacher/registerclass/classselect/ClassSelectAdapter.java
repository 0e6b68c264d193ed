/*
 * Lists ClassSel items by name and tracks selection by class ID: a row tap marks the matching
 * class selected, redraws every row with its selected or plain background, then tells the
 * OnClassClickListener which class was tapped.
 */
package com.fennorix.psdapp.teacher.registerclass.classselect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;

import java.util.List;

/**
 * 选择班级列表 Adapter
 */
public class ClassSelectAdapter extends CommonAdapter<ClassSel> {

    private OnClassClickListener listener;

    public ClassSelectAdapter(Context context, OnClassClickListener listener) {
        // Starts with no data; ClassSelectActivity supplies rows later through setData.
        super(context, null, R.layout.item_select_class);
        this.listener = listener;
    }

    @Override
    public void convert(int position, ViewHolder holder, final ClassSel classSel) {
        ((TextView) holder.getView(R.id.tv_class_name)).setText(classSel.getClassName());
        if (classSel.isSelect()) {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#f6f8f7"));
        } else {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The listener is set on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass(classSel.getClassID());
                if (listener != null) {
                    listener.onClassClick(classSel);
                }
            }
        });
    }

    /**
     * Every item whose ID equals classId is marked selected and all others unselected, so at most
     * one ID is highlighted; an empty or null list skips the redraw.
     */
    private void selectClass(String classId) {
        List<ClassSel> classes = getData();
        if (classes != null && !classes.isEmpty()) {
            int l = classes.size();
            for (int i = 0; i < l; i++) {
                ClassSel clsSel = classes.get(i);
                if (classId.equals(clsSel.getClassID())) {
                    clsSel.setSelect(true);
                } else {
                    clsSel.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public interface OnClassClickListener {
        /**
         * 班级被选中
         * @param classSel 被选中的班级实体
         */
        void onClassClick(ClassSel classSel);
    }
}
