/*
 * Hosts a filter panel, inflated from a layout, that holds a subject filter and a state filter
 * with cancel and confirm controls, and fills both filters while it is constructed. Cancel, or a
 * tap on the rl_subject area, returns both filters to their restore points and hides the panel.
 * Confirm hides the panel and, when a listener is set, passes it the current subject and state.
 * The subject list always gets an extra entry at index 0, which is checked and selected, placed
 * ahead of the loaded subjects.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.constant.HomeworkStateData;
import com.fennorix.psdapp.student.homework.bean.HomeworkState;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业状态选择弹框
 */
public class HomeworkListSubjectView extends LinearLayout implements View.OnClickListener {

    HomeworkListSubjectFilterView subjectFilterView;
    HomeworkListStatesFilterView statesFilterView;
    private HomeworkListSubjectListener listener;

    /**
     * Every constructor runs initViews before loadData, because loadData writes to the filter
     * views that initViews looks up.
     */
    public HomeworkListSubjectView(Context context) {
        super(context);
        initViews();
        loadData();
    }

    public HomeworkListSubjectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        loadData();
    }

    public HomeworkListSubjectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        loadData();
    }

    private void initViews() {
        // Registering a click listener makes this view clickable, so taps that land on it and not
        // on a child are consumed here and don't reach views behind it.
        setOnClickListener(this);

        // 状态及科目选择布局
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With a null root the inflated layout's own root layout params are dropped, which is why
        // addView is given explicit MATCH_PARENT params.
        View subjectView = LayoutInflater.from(getContext()).inflate(R.layout.homework_list_subject_filter, null);
        addView(subjectView, layoutParams);

        // 控件初始化
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.rl_subject).setOnClickListener(this);

        // Both filters are looked up in the inflated layout, so sv_all_subject and sb_all_status
        // must be declared there with these types or the casts fail.
        subjectFilterView = (HomeworkListSubjectFilterView) findViewById(R.id.sv_all_subject);
        statesFilterView = (HomeworkListStatesFilterView) findViewById(R.id.sb_all_status);
    }

    private void loadData() {
        // 科目数据
        List<HomeworkSubject> subjects = new ArrayList<HomeworkSubject>();
        // The static subject data is loaded before getSubjects is read. The result is copied into
        // a new list, so the extra entry inserted below goes only into this copy.
        DepartmentSubject.loadDepartmentSubjects();
        subjects.addAll(DepartmentSubject.getSubjects());
        //添加全部科目
        HomeworkSubject homeworkSubject = new HomeworkSubject();
        homeworkSubject.setSubjectId("");
        homeworkSubject.setSubjectName("全部学科");
        homeworkSubject.setIscheck(true);
        // The new entry is inserted at index 0 and already checked, matching the selectPosition of
        // 0 passed below, so the highlighted cell and selectedPosition agree from the start.
        subjects.add(0,homeworkSubject);
        subjectFilterView.setTitleText("全部科目");
        subjectFilterView.setSubjects(subjects, 0);

        // 作业状态数据
        HomeworkStateData.loadStates();
        List<HomeworkState> states = new ArrayList<HomeworkState>();
        states.addAll(HomeworkStateData.getStates());
        // States follow the same pairing: the first state is marked checked and index 0 is passed
        // as its selection.
        states.get(0).setChecked(true);
        statesFilterView.setTitleText("全部状态");
        statesFilterView.setStates(states, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and a tap on rl_subject both throw away any unconfirmed picks.
            case R.id.tv_cancel:  // 取消/屏幕外
            case R.id.rl_subject:
                subjectFilterView.restoreSelection();
                statesFilterView.restoreSelection();
                setVisibility(GONE);
                break;

            case R.id.tv_confirm: // 确认
                setVisibility(GONE);

                if (listener != null) {
                    // getCurrentSubject also moves the subject filter's restore point to the
                    // current pick, and that commit happens only in this branch, when a listener
                    // is set.
                    HomeworkSubject subject = subjectFilterView.getCurrentSubject();
                    HomeworkState state = statesFilterView.getCurrentState();
                    listener.onConfirm(subject, state);
                }
                break;
        }
    }

    /**
     * 获取默认的科目
     */
    public HomeworkSubject getDefaultSubject() {
        // As a side effect this also commits the subject filter's current pick as its restore
        // point.
        return subjectFilterView.getCurrentSubject();
    }

    /**
     * 获取默认的作业状态
     */
    public HomeworkState getDefaultState() {
        return statesFilterView.getCurrentState();
    }

    /**
     * 设置监听
     */
    public void setHomeworkListSubjectListener(HomeworkListSubjectListener listener) {
        this.listener = listener;
    }

    /**
     * 回调监听器
     */
    public interface HomeworkListSubjectListener {
        void onConfirm(HomeworkSubject subject, HomeworkState state);
    }
}
