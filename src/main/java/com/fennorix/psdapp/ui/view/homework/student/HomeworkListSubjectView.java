/*
 * A filter overlay, inflated from a layout, that holds a subject filter and a state filter. On
 * construction both filters are filled from repository data: subjects get an extra leading entry,
 * and in both lists the first entry starts checked. Cancel, or a tap on the rl_subject view, rolls
 * both filters back to their last committed selections and hides the overlay. Confirm hides the
 * overlay, commits both selections through getCurrentSubject and getCurrentState, and passes them
 * to the listener. initView must run before loadData, because loadData uses the child filters
 * found there.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.HomeworkSubject;
import com.fennorix.psdapp.bean.homework.student.HomeworkState;
import com.fennorix.psdapp.common.data.HomeworkStateRepository;
import com.fennorix.psdapp.common.data.SubjectRepository;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListSubjectView extends LinearLayout implements View.OnClickListener {

    /**
     * 此对象的作用为 1、在默认状态下取得选项中的初始值 2、在用户修改选项且未保存的情况下，点击取消，页面数据回值，不刷新页面
     */
    HomeworkListSubjectFilterView subjectFilterView;
    /**
     * State filter; its restoreSelection and getCurrentState are used in the same confirm and
     * cancel pattern as the subject filter.
     */
    HomeworkListStatesFilterView stateFilterView;

    private SubjectStateListener subjectStateListener;

    public HomeworkListSubjectView(Context context) {
        super(context);
        initView();
        loadData();
    }

    public HomeworkListSubjectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        loadData();
    }

    public HomeworkListSubjectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        loadData();
    }

    private void initView() {
        // Registering the overlay as its own click listener makes it clickable, so taps on its
        // empty area are consumed here and fall to the default branch.
        this.setOnClickListener(this);
        // -1 is MATCH_PARENT, so the inflated content fills the overlay in both directions.
        LayoutParams linearLayout = new LayoutParams(-1, -1);
        View filterView = LayoutInflater.from(getContext())
                .inflate(R.layout.homework_list_subject_filter, null);
        this.addView(filterView, linearLayout);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.rl_subject).setOnClickListener(this);
        subjectFilterView = (HomeworkListSubjectFilterView) findViewById(R.id.sv_all_subject);
        stateFilterView = (HomeworkListStatesFilterView) findViewById(R.id.sb_all_status);
    }

    private void loadData() {
        // The subject list is the repository contents with a synthetic "all subjects" entry at
        // index 0, given an empty id and pre-checked so that it matches selectIndex 0.
        List<HomeworkSubject> subjectList = new ArrayList<HomeworkSubject>();
        SubjectRepository.load();
        subjectList.addAll(SubjectRepository.getList());
        HomeworkSubject homeworkSubject = new HomeworkSubject();
        homeworkSubject.setSubjectId("");
        homeworkSubject.setSubjectName("全部学科");
        homeworkSubject.setIscheck(true);
        subjectList.add(0, homeworkSubject);
        subjectFilterView.setTitleText("全部科目");
        subjectFilterView.setSubjects(subjectList, 0);

        HomeworkStateRepository.load();
        List<HomeworkState> homeworkStatesList = new ArrayList<HomeworkState>();
        homeworkStatesList.addAll(HomeworkStateRepository.getList());
        // Flags the first repository state to match index 0; get(0) requires the state repository
        // list to be non-empty.
        homeworkStatesList.get(0).setChecked(true);
        stateFilterView.setTitleText("全部状态");
        stateFilterView.setStates(homeworkStatesList, 0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.tv_cancel:
            case R.id.rl_subject:
                // Cancel discards uncommitted taps in both filters before hiding.
                subjectFilterView.restoreSelection();
                stateFilterView.restoreSelection();
                setVisibility(View.GONE);
                break;

            case R.id.tv_confirm:
                setVisibility(View.GONE);
                if (subjectStateListener != null) {
                    // The selections are committed only inside this branch, so without a listener,
                    // confirm hides the overlay but leaves the committed positions unchanged.
                    HomeworkSubject currentSubject = subjectFilterView.getCurrentSubject();
                    HomeworkState currentState = stateFilterView.getCurrentState();
                    subjectStateListener.onSubjectStateConfirmed(currentSubject, currentState);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Like getCurrentSubject, this also commits the live selection as the saved position.
     */
    public HomeworkSubject getDefaultSubject() {
        return subjectFilterView.getCurrentSubject();
    }

    public HomeworkState getDefaultState() {
        return stateFilterView.getCurrentState();
    }

    public void setHomeworkListSubjectListener(SubjectStateListener listener) {
        this.subjectStateListener = listener;
    }

    public interface SubjectStateListener {
        void onSubjectStateConfirmed(HomeworkSubject subject, HomeworkState state);
    }
}
