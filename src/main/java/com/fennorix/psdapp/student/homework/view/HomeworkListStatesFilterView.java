/*
 * Shows a title and a two-column grid of homework states, highlights the chosen one and reports it
 * to a listener. setStates loads the list and a default index. A grid tap goes through setSelect,
 * which moves the checked flag, redraws the grid and calls onStateSelected. getCurrentState
 * records the current choice as the saved one, and restoreSelection selects that saved index
 * again, letting a caller discard picks made since the last read.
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
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.student.homework.bean.HomeworkState;

import java.util.List;

public class HomeworkListStatesFilterView extends LinearLayout implements View.OnClickListener {

    private HKFontTextView titleText;
    private GridView filterGrid;
    private int selectedIndex;

    private SubjectFilterAdapter filterAdapter;
    private HomeworkStatesFilterListener filterListener;

    private int savedIndex;

    public HomeworkListStatesFilterView(Context context) {
        super(context);
        initView();
    }

    public HomeworkListStatesFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeworkListStatesFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getColorValue(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    /**
     * Both children are built in code; the margins are raw pixel values, which is what setMargins
     * takes.
     */
    private void initView() {
        this.setOrientation(VERTICAL);

        titleText = new HKFontTextView(getContext(), getColorValue(R.color.homework_list_select), getColorValue(R.color.white), 4F, true);
        titleText.setTextColor(getResources().getColor(R.color.red));
        titleText.setTextSize(16);

        LayoutParams params = getLinearLayout();
        params.setMargins(20, 50, 0, 50);
        titleText.setLayoutParams(params);
        titleText.setOnClickListener(this);

        this.addView(titleText);

        filterGrid = new GridView(getContext());
        filterGrid.setSelector(R.color.transparent);
        filterGrid.setNumColumns(2);

        filterAdapter = new SubjectFilterAdapter(getContext());
        filterGrid.setAdapter(filterAdapter);

        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelect(position);
            }
        });

        LayoutParams gridParams = getLinearLayout();
        gridParams.setMargins(30, 0, 0, 0);

        filterGrid.setLayoutParams(gridParams);

        this.addView(filterGrid);
    }

    public void setTitleText(String titleText) {
        this.titleText.setText(titleText);
    }

    /**
     * A null or empty list is ignored, keeping the old states and indices. defaultIndex is only
     * recorded; the highlight comes from each state's own checked flag, which this method does not
     * set.
     */
    public void setStates(List<HomeworkState> states, int defaultIndex) {
        if (!Util.isEmpty(states)) {
            this.selectedIndex = defaultIndex;
            this.savedIndex = defaultIndex;
            filterAdapter.setData(states);
        }
    }


    public LayoutParams getLinearLayout() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {

    }

    public void setSelect(int index) {
        // Unchecks the previous selection before checking the new one. Both indices must be valid
        // for the loaded states, so setStates must first have run with a non-empty list. Tapping
        // the current item unchecks and rechecks it and still fires the listener.
        filterAdapter.getData().get(selectedIndex).setChecked(false);
        filterAdapter.getData().get(index).setChecked(true);
        filterAdapter.notifyDataSetChanged();
        this.selectedIndex = index;

        if (filterListener != null) {
            filterListener.onStateSelected(filterAdapter.getData().get(index));
        }
    }

    public void restoreSelection() {
        // Goes through setSelect, so the listener also fires for the restored state.
        setSelect(savedIndex);
    }

    public void setHomeworkStatesFilterListener(HomeworkStatesFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public HomeworkState getCurrentState() {
        // Reading the state also commits it as the index that restoreSelection returns to.
        savedIndex = selectedIndex;
        return filterAdapter.getData().get(selectedIndex);
    }

    private class SubjectFilterAdapter extends MCommonAdapter<HomeworkState> {
        public SubjectFilterAdapter(Context mContext) {
            // The adapter starts without data; setStates supplies it later through setData.
            super(mContext, null, R.layout.item_homework_list_subject_filter);
        }

        @Override
        public void convert(MCommonViewHolder holder, HomeworkState data) {
            TextView tv = (TextView) holder.getView(R.id.tv_subject_filter);
            if (data.isChecked()) {
                tv.setBackgroundResource(R.drawable.item_subject_filter_select);
            } else {
                tv.setBackgroundResource(R.drawable.item_subject_filter_normal);
            }

            tv.setText(data.getStateName());
        }
    }

    public interface HomeworkStatesFilterListener {
        void onStateSelected(HomeworkState state);
    }
}
