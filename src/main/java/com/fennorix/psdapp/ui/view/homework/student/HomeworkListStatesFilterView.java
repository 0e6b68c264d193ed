/*
 * Offers a titled two-column grid of homework states, where tapping a state checks it, unchecks
 * the previous one and reports it to a StateFilterListener. setStates supplies the data and the
 * first selection, and each item's checked flag decides its background. Two indices are kept:
 * selectedIndex follows every tap, while savedIndex holds the last committed choice.
 * getCurrentState commits the current tap, and restoreSelection goes back to the committed choice,
 * so a host can undo taps the user did not confirm.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.ItemViewHolder;
import com.fennorix.android.adapter.SimpleBaseAdapter;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.student.HomeworkState;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;

import java.util.List;

/**
 * 作业提交状态
 */

public class HomeworkListStatesFilterView extends LinearLayout implements View.OnClickListener {
    private HKFontTextView titleText;
    private GridView statesGrid;
    private StateAdapter statesAdapter;
    /**
     * Index of the item that is checked now.
     */
    private int selectedIndex;
    /**
     * Last committed index, set by setStates and getCurrentState and read back by
     * restoreSelection.
     */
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

    public int getColor2(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Title view built in code; the layout params added below give it a 20 px left margin and
        // 50 px top and bottom margins.
        titleText = new HKFontTextView(getContext(), getColor2(R.color.homework_list_select), getColor2(R.color.white),  4.0f, true);
        titleText.setTextColor(getResources().getColor(R.color.red));
        titleText.setTextSize(16);
        LinearLayout.LayoutParams titleTextParams = getLinearLayout();
        titleTextParams.setMargins(20,50,0,50);
        titleText.setLayoutParams(titleTextParams);
        titleText.setOnClickListener(this);
        addView(titleText);

        statesGrid = new GridView(getContext());
        statesGrid.setSelector(R.color.transparent);
        statesGrid.setNumColumns(2);
        statesAdapter = new StateAdapter(getContext());
        statesGrid.setAdapter(statesAdapter);
        // Item taps go through setSelect, so the grid's checked flags and the listener stay in
        // step.
        statesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelect(position);
            }
        });
        LinearLayout.LayoutParams statesGridParams = getLinearLayout();
        statesGridParams.setMargins(30,0,0,0);
        statesGrid.setLayoutParams(statesGridParams);
        addView(statesGrid);
    }

    public void setTitleText(String title){
        titleText.setText(title);
    }

    /**
     * When StringUtils.isEmpty reports the list empty, nothing changes, including the indices.
     * Otherwise both indices start at the given value; the items' own checked flags are not set
     * here, so the caller must mark the matching item.
     */
    public void setStates(List<HomeworkState> homeworkStateList,int selectedIndex) {
        if(StringUtils.isEmpty(homeworkStateList)){
            return;
        }
        this.selectedIndex=selectedIndex;
        savedIndex=selectedIndex;
        statesAdapter.setData(homeworkStateList);
    }

    public LinearLayout.LayoutParams getLinearLayout(){
        return  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Starts with no data; rows appear once setStates calls setData.
     */
    private class StateAdapter extends SimpleBaseAdapter<HomeworkState> {

        public StateAdapter(Context context) {
            super(context, null, R.layout.item_homework_list_subject_filter);
        }

        /**
         * Each row's background follows only the item's checked flag.
         */
        @Override
        public void convert(ItemViewHolder viewHolder, HomeworkState item) {
            TextView noSelect_item = (TextView) viewHolder.getView(R.id.tv_subject_filter);
            if (item.isChecked()) {
                noSelect_item.setBackgroundResource(R.drawable.item_subject_filter_select);
            } else {
                noSelect_item.setBackgroundResource(R.drawable.item_subject_filter_normal);
            }
            noSelect_item.setText(item.getStateName());
        }
    }

    /**
     * Unchecks the old item before checking the new one, so choosing the same position leaves it
     * checked. The listener is told after the grid is redrawn, even when the position did not
     * change.
     */
    public void setSelect(int position) {
        statesAdapter.getData().get(selectedIndex).setChecked(false);
        statesAdapter.getData().get(position).setChecked(true);
        statesAdapter.notifyDataSetChanged();
        selectedIndex = position;
        if(null!=filterListener){
            filterListener.onStateSelected(statesAdapter.getData().get(position));
        }
    }

    /**
     * Reselects the committed index through setSelect, so the listener fires for it again.
     */
    public void restoreSelection(){
        setSelect(savedIndex);
    }

    /**
     * Reading the state also commits it, so a later restoreSelection returns to this choice.
     */
    public HomeworkState getCurrentState(){
        //记录当前选择
        savedIndex = selectedIndex;
        return statesAdapter.getData().get(selectedIndex);
    }

    public void setHomeworkStatesFilterListener(HomeworkListStatesFilterView.StateFilterListener stateFilterListener){
        filterListener=stateFilterListener;
    }
    /**
     * Optional; when null, selections update the grid only.
     */
    private HomeworkListStatesFilterView.StateFilterListener filterListener;
    public interface StateFilterListener{
        void onStateSelected(HomeworkState state);
    }

}
