/*
 * Lists classes from TeacherReadClass items, showing each class name with its alreadyCount value.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.content.Context;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;

public class TeacherReadingClassAdapter extends CommonAdapter<TeacherReadClass> {

    public TeacherReadingClassAdapter(Context context) {
        // Starts with null data; items are supplied later through the base adapter.
        super(context, null, R.layout.item_teacher_reading_class);
    }

    @Override
    public void bindItem(int position, ViewHolder helper, TeacherReadClass item) {
        TextView classNameTv = (TextView) helper.getView(R.id.tv_class_name);
        TextView countTv = (TextView) helper.getView(R.id.tv_reading_count);
        classNameTv.setText(item.getClassName());
        // Appending to an empty string passes text to setText; setText with an int argument would
        // treat it as a string resource id.
        countTv.setText(item.getAlreadyCount()+"");
    }
}
