/*
 * A horizontally scrolling strip of answer options: a HorizontalScrollView wraps a vertical
 * LinearLayout holding a one-row GridView, and each column is one fifth of the screen width.
 * setData sizes the grid so that every option sits in a single row and clears each option's
 * selection flag before handing the list to OptionAdapter. The view registers itself as the
 * adapter's page-event and option listener, so previous and next events go to OptionalViewListener
 * and item clicks record the index and go to OptionClickListener. updateOption rewrites one
 * option's index, clears its flag and then fires onPrevious.
 */
package com.fennorix.psdapp.ui.view.homework.student;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.listener.page.PageEventListener;
import com.fennorix.psdapp.bean.homework.student.Options;
import com.fennorix.psdapp.ui.adapter.homework.OptionAdapter;

import java.util.List;

/*
 * 学生作答作业答案选择选项view
 * */
public class OptionalVeiw extends RelativeLayout implements PageEventListener, OptionAdapter.OptionAdapterListener {
    private Context context;
    /**
     * Last clicked option position; it stays 0 until a click or setIndex changes it.
     */
    private int index = 0;

    private HorizontalScrollView scrollView;
    private LinearLayout container;
    private GridView gridView;
    private OptionAdapter adapter;
    private Options currentOption;

    /**
     * Height read from a dimension resource and exposed through getvHeight; this view does not use
     * it for its own layout.
     */
    private int viewHeight;
    private int screenWidth;
    private int itemHeight;
    private OptionalViewListener viewListener;
    private OptionClickListener itemClickListener;

    public OptionalVeiw(Context context) {
        super(context);
        initView(context);
    }

    public OptionalVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OptionalVeiw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Screen width is the basis for the column width and the grid width computed in setData.
        this.screenWidth = NetworkUtils.getScreenWidth(context);
        this.itemHeight = (int) getResources().getDimension(R.dimen.DIMEN_90PX);
        this.context = context;
        scrollView = new HorizontalScrollView(context);
        // The scroll view fills the width at a fixed height of itemHeight and is centred
        // vertically in this RelativeLayout.
        LayoutParams rl = new LayoutParams(
                LayoutParams.FILL_PARENT, itemHeight);
        rl.addRule(CENTER_VERTICAL);
        scrollView.setLayoutParams(rl);
        scrollView.setVerticalScrollBarEnabled(false);

        container = new LinearLayout(context);
        LayoutParams ll = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        container.setLayoutParams(ll);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container);
        gridView = new GridView(context);
        adapter = new OptionAdapter(context);
        adapter.setPageEventListener((PageEventListener) this);
        adapter.setOptionAdapterListener((OptionAdapter.OptionAdapterListener) this);
        // With a fixed one-fifth column width and no stretching, five options fill the screen and
        // any further options scroll horizontally.
        gridView.setColumnWidth(screenWidth / 5);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setAdapter(adapter);
        container.addView(gridView);
        this.viewHeight = (int) getResources().getDimension(R.dimen.DIMEN_110PX);
        addView(scrollView);
    }

    public void setData(List<Options> options) {
        // A null list or adapter does nothing, and an empty list also leaves the previous data in
        // place because of the size check below.
        if (options == null || adapter == null) {
            return;
        }
        if (options.size() > 0) {
            LinearLayout.LayoutParams lp;
            // Example: with a 1080-pixel screen and 7 options, the columns are 216 pixels and the
            // grid is 1512 pixels wide, wider than the screen, so the strip scrolls.
            int width = (screenWidth / 5) * options.size();
            // Existing parameters are reused when present; the cast holds because the grid's
            // parent is the LinearLayout container.
            lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = LayoutParams.FILL_PARENT;
            } else {
                lp = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.FILL_PARENT);
            }
            gridView.setLayoutParams(lp);
            // Setting the column count to the option count keeps every option on one row.
            gridView.setNumColumns(options.size());
            // Every option's selection flag is cleared, and currentOption ends up holding the last
            // option in the list.
            for (int i = 0; i < options.size(); i++) {
                currentOption = options.get(i);
                options.get(i).setIselect(false);
            }
            adapter.setData(options);

        }

    }

    public void setListener(OptionalViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public int getvHeight() {
        return viewHeight;
    }


    @Override
    public void onPrevious() {
        if (viewListener != null) {
            viewListener.onPrevious();
        }
    }

    @Override
    public void onNext() {
        if (viewListener != null) {
            viewListener.onNext();
        }
    }

    public void setItemClickListener(OptionClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * position must be inside the adapter data; after updating and redrawing, this reports
     * onPrevious, not onNext, to the view listener.
     */
    public void updateOption(int position, int entityId) {
        if (adapter == null || StringUtils.isEmpty(adapter.getData())) {
            return;
        }
        adapter.getData().get(position).setIndex(entityId);
        adapter.getData().get(position).setIselect(false);
        adapter.notifyDataSetChanged();
        if (viewListener != null) {
            viewListener.onPrevious();
        }
    }

    public void setIsClick(int position) {
        if (adapter != null) {
            adapter.setIsClick(position);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions are ignored, and index keeps its old value.
        if (position >= 0) {
            index = position;
            if (itemClickListener != null) {
                itemClickListener.onOptionSelected(index);
            }
        }
    }

    public interface OptionalViewListener {
        void onPrevious();

        void onNext();
    }

    public interface OptionClickListener {
        void onOptionSelected(int position);
    }
}
