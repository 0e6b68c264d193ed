/*
 * Shows a clickable title above a two-column grid of subjects and keeps one subject checked. A tap
 * on a grid cell goes through setSelect, which moves the checked flag between HomeworkSubject
 * items, redraws the grid and reports the subject to the listener. Two indices are kept:
 * selectedPosition follows every selection, and pendingPosition is the restore point, copied from
 * selectedPosition by setSubjects and getCurrentSubject and reapplied by restoreSelection.
 * setSubjects has to supply a non-empty list before any selection call, because every selection
 * method indexes into the adapter's data.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;

import java.util.List;

/**
 * 科目筛选
 */
public class HomeworkListSubjectFilterView extends LinearLayout implements View.OnClickListener {

    private HKFontTextView titleView;
    private GridView gridView;
    private SubjectFilterAdapter subjectAdapter;
    private HomeworkSubjectFilterListener filterListener;

    // 选中的位置
    private int selectedPosition;
    // 上次确认的位置，取消时恢复
    private int pendingPosition;

    /**
     * Each constructor ends in initView, so the title and the grid exist whether the view is built
     * in code or inflated from XML.
     */
    public HomeworkListSubjectFilterView(Context context) {
        super(context);
        initView();
    }

    public HomeworkListSubjectFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeworkListSubjectFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);

        // TitleView
        titleView = new HKFontTextView(getContext(), getColor2(R.color.homework_list_select), getColor2(R.color.white), 4.0F, true);
        titleView.setTextColor(getResources().getColor(R.color.red));
        titleView.setTextSize(16);
        LinearLayout.LayoutParams llParams = getLinearLayout();
        // setMargins takes pixels: 20 on the left and 50 above and below the title.
        llParams.setMargins(20, 50, 0, 50);
        titleView.setLayoutParams(llParams);
        titleView.setOnClickListener(this);
        addView(titleView);

        // MENU gridview
        gridView = new GridView(getContext());
        // A transparent selector suppresses the grid's default press highlight, so the item
        // background chosen in the adapter's convert is the only sign of selection.
        gridView.setSelector(R.color.transparent);
        gridView.setNumColumns(2);
        // The adapter starts without data; setSubjects fills it later.
        subjectAdapter = new SubjectFilterAdapter(getContext());
        gridView.setAdapter(subjectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap goes through setSelect, including a tap on the cell that is already
                // selected, so the listener is notified each time.
                setSelect(position);
            }
        });
        LinearLayout.LayoutParams gllp = getLinearLayout();
        gllp.setMargins(30, 0, 0, 0);
        gridView.setLayoutParams(gllp);
        addView(gridView);
    }

    public int getColor2(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String string) {
        titleView.setText(string);
    }

    /**
     * 设置科目列表，并设置默认选中的项
     */
    public void setSubjects(List<HomeworkSubject> subjects, int selectPosition) {
        // When Util.isEmpty reports the list as empty, nothing changes: the old data and both
        // positions stay as they were.
        if (!Util.isEmpty(subjects)) {
            this.selectedPosition = selectPosition;
            // The starting selection also becomes the restore point, so a restore before any
            // commit returns to it.
            pendingPosition = selectedPosition;

            // Only the positions are set here; the checked flag of the item at selectPosition is
            // left to the caller, and the grid highlights nothing until that flag is set.
            subjectAdapter.setData(subjects);
        }
    }

    public LinearLayout.LayoutParams getLinearLayout() {//设置布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 选中指定位置的科目
     */
    public void setSelect(int position) {
        // 取消之前的样式
        subjectAdapter.getData().get(selectedPosition).setIscheck(false);
        //当前点击的
        subjectAdapter.getData().get(position).setIscheck(true);
        // Clearing the old flag before setting the new one matters when position equals
        // selectedPosition, because the item still ends up checked. notifyDataSetChanged reruns
        // convert, so the backgrounds follow the flags.
        subjectAdapter.notifyDataSetChanged();

        selectedPosition = position;

        // The listener fires on every selection, including the one made by restoreSelection.
        if (filterListener != null) {
            filterListener.onSubjectSelected(subjectAdapter.getData().get(position));
        }
    }

    /**
     * 恢复选中
     */
    public void restoreSelection() {
        // This reapplies the last committed position through setSelect, so the listener also
        // receives the restored subject.
        setSelect(pendingPosition);
    }

    /**
     * 设置监听
     */
    public void setHomeworkSubjectFilterListener(HomeworkSubjectFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * 获取当前选中的科目
     */
    public HomeworkSubject getCurrentSubject() {
        // Reading the subject also commits it: pendingPosition becomes selectedPosition, so a
        // later restoreSelection returns here and not to the earlier point.
        pendingPosition = selectedPosition;

        return subjectAdapter.getData().get(selectedPosition);
    }

    /**
     * 回调监听器
     */
    public interface HomeworkSubjectFilterListener {
        void onSubjectSelected(HomeworkSubject subject);
    }

    /**
     * 科目适配器
     */
    private class SubjectFilterAdapter extends MCommonAdapter<HomeworkSubject> {

        public SubjectFilterAdapter(Context context) {
            // The adapter is built with null data; setSubjects supplies the list later through
            // setData.
            super(context, null, R.layout.item_homework_list_subject_filter);
        }

        @Override
        public void convert(MCommonViewHolder viewHolder, HomeworkSubject item) {
            TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_subject_filter);
            // The background is picked from the item's checked flag each time a cell is bound, so
            // flipping flags and notifying the adapter is enough to move the highlight.
            if (item.ischeck()) {
                tvTitle.setBackgroundResource(R.drawable.item_subject_filter_select);
            } else {
                tvTitle.setBackgroundResource(R.drawable.item_subject_filter_normal);

            }
            tvTitle.setText(item.getSubjectName());
        }
    }
}
