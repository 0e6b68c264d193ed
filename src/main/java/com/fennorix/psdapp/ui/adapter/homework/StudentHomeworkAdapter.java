/*
 * Binds each StudentHomework to one row of the homework list. The adapter base supplies the row
 * layout and calls convert once per item, which fills the four texts, loads the creator's avatar
 * and picks the state badge.
 */
package com.fennorix.psdapp.ui.adapter.homework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;

import java.util.List;

/**
 * 描述：学生作业列表的一行：学科、布置老师、截止时间、作业名和完成状态（isDone "1" 未完成，"2" 已完成）
 */
public class StudentHomeworkAdapter extends MCommonAdapter<StudentHomework> {

    /**
     * Created once per adapter with the user-head options and shared by every row's avatar.
     */
    private LoaderImage loaderImage;

    public StudentHomeworkAdapter(Context context, List<StudentHomework> homeworks) {
        super(context, homeworks, R.layout.item_student_homeworklist);
        loaderImage = new LoaderImage(context, LoaderImage.userHeadOptions);
    }

    @Override
    public void convert(MCommonViewHolder holder, StudentHomework item) {
        holder.setText(R.id.tv_homework_type, item.getSubjectName() + "作业");
        holder.setText(R.id.tv_teacher, item.getCreatorName() + "老师布置");
        holder.setText(R.id.tv_deadline_time, "截止时间：" + item.getDeadlineTime());
        holder.setText(R.id.tv_title, item.getName());
        // The avatar address is built by ResBox from the creator value, not read from the item
        // directly.
        loaderImage.displayImageDefault((ImageView) holder.getView(R.id.iv_head), ResBox.getInstance().resourceUserHead(item.getCreator()));
        ImageView state = (ImageView) holder.getView(R.id.iv_state);
        // Comparing from the literal side means a null isDone throws nothing and falls to the last
        // branch, which hides the badge. Every branch sets visibility itself, so the badge never
        // depends on what the view showed before.
        if ("1".equals(item.getIsDone())) {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(R.drawable.img_student_undone);
        } else if ("2".equals(item.getIsDone())) {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(R.drawable.img_student_finish);
        } else {
            state.setVisibility(View.GONE);
        }
    }
}
