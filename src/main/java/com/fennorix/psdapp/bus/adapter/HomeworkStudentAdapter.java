/*
 * Binds each Homework to one item_homework_student row through CommonAdapter and exposes the
 * backing data for the owning screen.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.Homework;

import java.util.List;

/**
 * Rows of a student's homework list: name, subject, deadline and state (isDone "1" to do, "2"
 * submitted).
 */
public class HomeworkStudentAdapter extends CommonAdapter<Homework> {

    public HomeworkStudentAdapter(Context context, List<Homework> datas) {
        super(context, datas, R.layout.item_homework_student);
    }

    /**
     * Returns the list from CommonAdapter.getData. Changes the owner makes through it need a
     * notify to show on screen.
     */
    public List<Homework> getmDatas() {
        return getData();
    }

    @Override
    public void convert(int position, ViewHolder helper, Homework item) {
        helper.setText(R.id.tv_homework_name, item.getName());
        helper.setText(R.id.tv_homework_subject, item.getSubjectname());
        helper.setText(R.id.tv_homework_time, item.getJtime());
        // Only "2" shows 已提交. "1", null and any other value all show 未完成.
        helper.setText(R.id.tv_homework_state, "2".equals(item.getIsDone()) ? "已提交" : "未完成");
    }
}
