/*
 * A vertical subject filter panel made of a title text and a two-column grid of subjects, where
 * each cell's background shows whether that subject's check flag is set. setSubjects loads the
 * list and stores the starting index as both the live selection and the committed one. Tapping a
 * cell moves the check flag through setSelect and notifies the listener. getCurrentSubject commits
 * the live selection, and restoreSelection rolls it back to the last committed index, which gives
 * a caller confirm and cancel behaviour. setSubjects must run before any selection call, because
 * those calls index into the adapter data.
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

import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.HomeworkSubject;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;

import java.util.List;

public class HomeworkListSubjectFilterView extends LinearLayout implements View.OnClickListener {

    private SubjectSelectListener subjectSelectListener;

    private HKFontTextView titleView;
    private GridView gridView;
    private SubjectFilterAdapter adapter;
    /**
     * Index of the subject currently flagged as checked; setSelect clears the flag at this index
     * first, so it must point at an existing row.
     */
    private int selectedPosition;
    /**
     * Index last committed by setSubjects or getCurrentSubject; restoreSelection returns the live
     * selection to it.
     */
    private int savedPosition;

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
        setOrientation(LinearLayout.VERTICAL);
        // The title is a styled text view built from a fill colour, a text colour and a numeric
        // argument; taps on it go to this class's empty onClick.
        titleView = new HKFontTextView(getContext(),
                getColor3(R.color.homework_list_select),
                getColor3(R.color.white), 4.0F, true);
        titleView.setTextColor(getResources().getColor(R.color.red));
        titleView.setTextSize(16);
        LayoutParams params = getLinearLayout();
        // Margins are raw pixels, not density-scaled.
        params.setMargins(20, 50, 0, 50);
        titleView.setLayoutParams(params);
        titleView.setOnClickListener(this);
        addView(titleView);

        gridView = new GridView(getContext());
        // A transparent selector hides the grid's default press highlight, so only the backgrounds
        // set in convert show the selection.
        gridView.setSelector(R.color.transparent);
        gridView.setNumColumns(2);
        adapter = new SubjectFilterAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelect(position);
            }
        });

        LayoutParams layoutParams = getLinearLayout();
        layoutParams.setMargins(30, 0, 0, 0);
        gridView.setLayoutParams(layoutParams);
        addView(gridView);
    }

    public int getColor3(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

    public void setSubjects(List<HomeworkSubject> subjects, int selectIndex) {
        // A null or empty list is ignored, and the previous data and positions stay as they were.
        if (StringUtils.isEmpty(subjects)) {
            return;
        }
        // Both indices start equal, so restoring before any tap is a no-op; check flags are not
        // set here, so the caller must already have flagged the item at selectIndex, because the
        // adapter draws only from the flags.
        this.selectedPosition = selectIndex;
        this.savedPosition = selectIndex;
        adapter.setData(subjects);
    }

    public LayoutParams getLinearLayout() {
        return new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears the old flag, sets the new one, redraws, then reports; for example, moving from 0 to
     * 2 unchecks item 0, checks item 2, stores 2 and passes item 2 to the listener, and re-tapping
     * the same cell still notifies.
     */
    public void setSelect(int position) {
        adapter.getData().get(selectedPosition).setIscheck(false);
        adapter.getData().get(position).setIscheck(true);
        adapter.notifyDataSetChanged();
        selectedPosition = position;
        if (subjectSelectListener != null) {
            subjectSelectListener.onSubjectSelected(adapter.getData().get(position));
        }
    }

    public void restoreSelection() {
        setSelect(savedPosition);
    }

    public void setHomeworkSubjectFilterListener(SubjectSelectListener listener) {
        this.subjectSelectListener = listener;
    }

    /**
     * Reading the current subject also commits it, so a later restoreSelection returns here rather
     * than to an earlier index.
     */
    public HomeworkSubject getCurrentSubject() {
        this.savedPosition = this.selectedPosition;
        return adapter.getData().get(selectedPosition);
    }

    public interface SubjectSelectListener {
        void onSubjectSelected(HomeworkSubject selectedSubject);
    }


    /**
     * Starts with null data and the item layout; each row's text and background are filled in
     * convert.
     */
    private class SubjectFilterAdapter extends com.fennorix.android.adapter.CommonAdapter<HomeworkSubject> {

        public SubjectFilterAdapter(Context context) {
            super(context, null, R.layout.item_homework_list_subject_filter);
        }

        @Override
        public void convert(ViewHolder holder, HomeworkSubject item) {
            TextView titleView = (TextView) holder.getView(R.id.tv_subject_filter);
            if (item.ischeck()) {
                titleView.setBackgroundResource(R.drawable.item_subject_filter_select);
            } else {
                titleView.setBackgroundResource(R.drawable.item_subject_filter_normal);
            }
            titleView.setText(item.getSubjectName());
        }
    }
}
