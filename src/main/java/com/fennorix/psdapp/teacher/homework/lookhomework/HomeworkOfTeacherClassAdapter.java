/*
 * Renders one card per class: a fixed class icon, the class name, links to that class's other
 * homework or to arranging homework, and a nested list of the class's homework items. The nested
 * ListViewforScrollView gets its HomeworkOfTeacherItemClassAdapter once per row view. After that,
 * the inner adapter is only handed a new list when the list reference differs, so recycled cards
 * reuse their inner adapter rather than building a new one.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.teacher.homework.acertainclass.ACertainClassActivity;
import com.fennorix.psdapp.teacher.homework.acertainclass.ClassItemHomeworkOfTeacherNew;
import com.fennorix.psdapp.teacher.homework.arrangehomework.AllArrangedHomeworkActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeworkOfTeacherClassAdapter extends CommonAdapter<ClassHomeworkOfTeacherNew> {
    /**
     * Held locally for building intents and for the Picasso load.
     */
    private Context context;

    public HomeworkOfTeacherClassAdapter(Context context, List<ClassHomeworkOfTeacherNew> classHomeworkOfTeacherList) {
        super(context, classHomeworkOfTeacherList, R.layout.lv_item_homework_class_teacher);
        this.context=context;
    }

    @Override
    public void convert(int i, ViewHolder viewHolder, final ClassHomeworkOfTeacherNew classHomework) {
        //班级图标
        RoundImageView classHead=((RoundImageView) viewHolder.getView(R.id.iv_class_head));
        // The same drawable is loaded for every class, whatever the item.
        Picasso.with(context).load(R.drawable.icon_homework_teacher_class_head).into(classHead);

        //班级右下角  更多作业  布置作业
        RelativeLayout layout=(RelativeLayout)viewHolder.getView(R.id.ll_arrange_homework);
        ImageView bottomBg=((ImageView)viewHolder.getView(R.id.iv_bottom_bg));

        viewHolder.getView(R.id.tv_more_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击更多作业把班级名称和班级ID传到查看更多作业
                Intent intent = new Intent(context, ACertainClassActivity.class);
                intent.putExtra("className",classHomework.getClassName());
                // className and classID are the only extras the more-homework screen receives.
                intent.putExtra("classID",classHomework.getClassID());
                context.startActivity(intent);
            }
        });
        viewHolder.getView(R.id.tv_arrange_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrange screen opens with no extras, so it is not tied to this class.
                Intent intent=new Intent(context,AllArrangedHomeworkActivity.class);
                context.startActivity(intent);
            }
        });
        // When isArrangeHomework is false, the footer is shown with the one-bottom background.
        // When it is true, the footer is hidden and the item-bottom background is used.
        if(!classHomework.isArrangeHomework()){
            layout.setVisibility(View.VISIBLE);
            bottomBg.setBackgroundResource(R.drawable.bg_homework_teacher_one_bottom);
        }else{
            bottomBg.setBackgroundResource(R.drawable.bg_homework_teacher_item_bottom);
            layout.setVisibility(View.GONE);
        }

        //显示班级的名称
        ((TextView) viewHolder.getView(R.id.tv_class_homework_teacher_title)).setText(classHomework.getClassName());

        //显示出作业列表
        ListViewforScrollView classHomeworkList = (ListViewforScrollView) viewHolder.getView(R.id.lv_homework_teacher);
        // A class with exactly one homework gets a dedicated list background.
        if(classHomework.getHomeworks().size()==1){
            classHomeworkList.setBackgroundResource(R.drawable.icon_homework_teacher_one_info);
        }

        final List<ClassItemHomeworkOfTeacherNew> homeworkL = classHomework.getHomeworks();
        ListAdapter classHomeworkOfTeacherAdapter = classHomeworkList.getAdapter();
        // First bind of this row view: create and attach the inner adapter. Later binds of the
        // recycled view find it again through getAdapter.
        if (classHomeworkOfTeacherAdapter == null) {
            HomeworkOfTeacherItemClassAdapter TeacherItemClassAdapter = new HomeworkOfTeacherItemClassAdapter(context, homeworkL);
            classHomeworkList.setAdapter(TeacherItemClassAdapter);
            classHomeworkOfTeacherAdapter = TeacherItemClassAdapter;
            classHomeworkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //item点击事件已经处理好
                }
            });
        }
        // The cast relies on the adapter having been set to a HomeworkOfTeacherItemClassAdapter in
        // the branch above.
        HomeworkOfTeacherItemClassAdapter teacherItemClassAdapter = ((HomeworkOfTeacherItemClassAdapter) classHomeworkOfTeacherAdapter);
        // This is a reference comparison, so data is swapped only when a different list object
        // arrives, for example when the view is reused for another class. On the first bind the
        // constructor already received homeworkL, so nothing is reset.
        if (homeworkL != teacherItemClassAdapter.getData()) {
            teacherItemClassAdapter.setData(homeworkL);
        }
    }
}
