/*
 * Shows a list exactly three rows tall whose middle row holds the selected entry. PaddedAdapter
 * adds one blank row at each end so the first and last entries can reach the middle row.
 * setWheelAdapter must be called before setWheelData, because the wrapper reads the
 * SimpleWheelAdapter on every call. The selection field drives both the highlight colour drawn in
 * getView and getSelectionItem. setSelection, the snap when scrolling stops and setWheelData all
 * set it and then refresh so the rows repaint.
 */
package com.fennorix.psdapp.cbusiness.common.view.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.view.wheel.adapter.SimpleWheelAdapter;
import com.fennorix.psdapp.cbusiness.common.view.wheel.common.WheelData;

import java.util.List;

/**
 * A wheel picker: a list showing WHEEL_SIZE rows whose middle row is the selection. After a
 * scroll stops, the row nearest the middle snaps into it and becomes the selection.
 */
public class WheelView extends ListView {
    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
        public float textSize = 16;
    }

    /**
     * Sets both the measured height and the padding: WHEEL_SIZE / 2 gives one blank row on each
     * side.
     */
    private static final int WHEEL_SIZE = 3;
    private static final int ITEM_HEIGHT_DP = 45;

    private SimpleWheelAdapter wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    /**
     * A data index, not a padded list position; it starts at 0.
     */
    private int selection;
    private int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at a display density of 2 itemHeight is 90 px, so the wheel measures 270 px
        // tall.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Snapping waits for the idle state, so a fling is left alone until it stops; the
                // child check skips a list with no rows laid out.
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    View top = getChildAt(0);
                    int first = getFirstVisiblePosition();
                    // A row scrolled more than half out at the top moves the selection one down.
                    int index = -top.getTop() > itemHeight / 2 ? first + 1 : first;
                    // Example with itemHeight 90: a top row at -50 px is more than 45 px out, so
                    // index becomes first + 1. The padded index of the top row equals the data
                    // index of the middle row, so index can go straight to setSelection as a data
                    // position.
                    setSelection(index);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setWheelAdapter(SimpleWheelAdapter adapter) {
        this.wheelAdapter = adapter;
        super.setAdapter(new PaddedAdapter());
    }

    public void setSkin(Skin skin) {
        setBackgroundColor(skin == Skin.Holo ? Color.WHITE : Color.TRANSPARENT);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refresh();
    }

    public void setWheelData(List<WheelData> data) {
        // Throws if setWheelAdapter has not been called yet.
        wheelAdapter.setData(data);
        // Clamps the old selection to the new data: selection 7 with 5 entries becomes 4, and an
        // empty or null list gives 0.
        setSelection(Math.min(selection, Math.max(0, data == null ? 0 : data.size() - 1)));
        refresh();
    }

    /**
     * Puts the entry at position into the middle row and makes it the selection.
     */
    @Override
    public void setSelection(int position) {
        selection = position;
        // With one blank row above the data, the entry at position sits in the middle row
        // when the row at index position is the first one shown.
        super.setSelection(position);
        // The repaint is needed because getView picks each row's colour by comparing its entry
        // with selection.
        refresh();
    }

    public int getCurrentPosition() {
        return selection;
    }

    /**
     * The selected entry, or null when the wheel has no data.
     */
    public Object getSelectionItem() {
        // Bounds are checked against the raw adapter, so a blank padding row is never returned.
        if (wheelAdapter == null || selection < 0 || selection >= wheelAdapter.getCount()) {
            return null;
        }
        return wheelAdapter.getItem(selection);
    }

    private void refresh() {
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height request and always takes WHEEL_SIZE rows of itemHeight; the
        // width follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    /** The wheel adapter's rows with WHEEL_SIZE / 2 blank rows before and after them. */
    private class PaddedAdapter extends BaseAdapter {
        private final int pad = WHEEL_SIZE / 2;

        @Override
        public int getCount() {
            // Example: 5 entries give 7 list rows, with positions 1 to 5 holding entries 0 to 4.
            return wheelAdapter.getCount() + 2 * pad;
        }

        @Override
        public Object getItem(int position) {
            int p = position - pad;
            return p >= 0 && p < wheelAdapter.getCount() ? wheelAdapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Data rows and blank rows use separate recycle pools, so a blank View is never passed
            // to wheelAdapter.getView as convertView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - pad;
            return p >= 0 && p < wheelAdapter.getCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = position - pad;
            View view;
            if (p >= 0 && p < wheelAdapter.getCount()) {
                view = wheelAdapter.getView(p, convertView, parent);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
                    tv.setTextColor(p == selection ? style.selectedTextColor : style.textColor);
                }
            } else {
                view = convertView != null ? convertView : new View(getContext());
            }
            // The height is forced on every bind, data or blank, so each row is exactly itemHeight
            // and the snap arithmetic holds.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return view;
        }
    }
}
