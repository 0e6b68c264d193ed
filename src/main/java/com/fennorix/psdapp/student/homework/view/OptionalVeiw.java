/*
 * Shows a question's options as a single row of cells that scrolls horizontally. setData sets one
 * column per option, each a fifth of the screen wide, and clears every option's selection.
 * OptQuestonAdapter reports back through this view: selection and clearing go to
 * FillInAnswerCardShowListener, and item taps update index and go to OnItemClickListener.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.OptQuestionOnClickListener;
import com.fennorix.psdapp.student.homework.OptQuestonAdapter;
import com.fennorix.psdapp.student.homework.bean.Options;

import java.util.List;

/**
 *  选择整型
 *
 */
public class OptionalVeiw extends RelativeLayout implements
        OptQuestionOnClickListener, OptQuestonAdapter.OnItemClickListener {
    /**
     * 题目
     */
    private HorizontalScrollView mtitleScrollView;
    private Context context;
    private int viewHeight;
    private GridView mGridView;
    private LinearLayout mLayout;
    private OptQuestonAdapter oAdapter;
    private int screenWidth;
    private int ItemHeight;
    /**
     * Receives onAnswerSelected and onAnswerCleared; it stays null until setListener is called.
     */
    private FillInAnswerCardShowListener clickListener;
    /**
     * Ends up as the last option passed to setData.
     */
    private Options options;
    private OnItemClickListener itemClickListener;
    /**
     * Last tapped option index reported by the adapter; setIndex can also overwrite it.
     */
    private int index = 0;


    public interface FillInAnswerCardShowListener {
        void onAnswerSelected();

        void onAnswerCleared();
    }

    public OptionalVeiw(Context context) {
        super(context);
        initView(context);
    }

    public OptionalVeiw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public OptionalVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The scroll view is exactly one item tall and vertically centred; it wraps a vertical
     * LinearLayout that holds the grid. This view registers as both adapter callbacks before the
     * grid gets the adapter.
     */
    private void initView(Context context) {
        screenWidth = ABAppUtil.getScreenWidth(context);
        ItemHeight = (int) getResources().getDimension(R.dimen.DIMEN_90PX);
        this.context = context;
        mtitleScrollView = new HorizontalScrollView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, ItemHeight);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mtitleScrollView.setLayoutParams(layoutParams);
        mtitleScrollView.setVerticalScrollBarEnabled(false);

        //垂直布局
        mLayout = new LinearLayout(context);
        LayoutParams lParams = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(lParams);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mtitleScrollView.addView(mLayout);

        mGridView = new GridView(context);
        oAdapter = new OptQuestonAdapter(context);
        oAdapter.setQuestionClickListener(OptionalVeiw.this);
        oAdapter.setItemClickListener(OptionalVeiw.this);
        // NO_STRETCH keeps each column at a fifth of the screen, so more than five options extend
        // past the screen and scroll instead of shrinking.
        mGridView.setColumnWidth(screenWidth / 5);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setAdapter(oAdapter);
        mLayout.addView(mGridView);
        // Exposed through getvHeight; the layout here does not use it.
        viewHeight = (int) getResources().getDimension(R.dimen.DIMEN_110PX);
        addView(mtitleScrollView);
    }

    /**
     * 设置选项数据
     *
     * @param stringList
     */
    public void setData(List<Options> stringList) {
        // A null or empty list is ignored and the previous options stay shown.
        if (null != stringList && null != oAdapter && stringList.size() > 0) {
            int viewWidth = screenWidth / 5;
            // Grid width is options times a fifth of the screen: 7 options on a 1080-pixel screen
            // give 7 * 216 = 1512 pixels.
            int mWidth = stringList.size() * viewWidth;
            // The grid was added to a LinearLayout without params, so this cast matches the params
            // that layout generates; the else branch covers a null result.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mWidth;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams = new LinearLayout.LayoutParams(mWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            }
            mGridView.setLayoutParams(layoutParams);
            mGridView.setNumColumns(stringList.size());
            for (int i = 0; i < stringList.size(); i++) {
                options = stringList.get(i);
                stringList.get(i).setIselect(false);
            }
            oAdapter.setDataList(stringList);
        }
    }

    /**
     * 设置回调
     *
     * @param showListener
     */
    public void setListener(FillInAnswerCardShowListener showListener) {
        this.clickListener = showListener;
    }

    public int getvHeight() {
        return viewHeight;
    }

    @Override
    public void onSelected() {
        if (clickListener != null) {
            clickListener.onAnswerSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (clickListener != null) {
            clickListener.onAnswerCleared();
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * position must index the adapter's current list; an empty list makes this do nothing. The
     * option gets the answer index, its selection is cleared, and listeners are told an answer was
     * selected.
     */
    public void updateOption(int position, int answerIndex) {
        if (null != oAdapter && !Util.isEmpty(oAdapter.getDataList())) {
            oAdapter.getDataList().get(position).setIndex(answerIndex);
            oAdapter.getDataList().get(position).setIselect(false);
            oAdapter.notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onAnswerSelected();
            }
        }
    }

    /**
     * Passes the mode straight to the adapter, which decides how taps are handled.
     */
    public void setIsClick(int index) {
        if (null != oAdapter)
            oAdapter.setClickMode(index);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Negative indexes are ignored; otherwise the index is stored and forwarded.
     */
    @Override
    public void onItemSelected(int index) {
        if (index >= 0) {
            this.index = index;
            if (itemClickListener != null)
                itemClickListener.onItemClick(this.index);
        }
    }

}
