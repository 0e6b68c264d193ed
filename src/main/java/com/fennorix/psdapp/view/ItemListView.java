/*
 * Overrides two hooks. Measuring uses a huge AT_MOST height so every row is measured, and touches
 * are dispatched only while selection is on.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list inside a list row: it measures all its rows, so it shows at full height, and when its
 * rows are not selectable (setIsCanSelected(false)) it leaves touches to the row that holds it.
 */
public class ItemListView extends ListView {
    private boolean isCanSelected = true;

    public ItemListView(Context context) {
        super(context);
    }

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsCanSelected(boolean isCanSelected) {
        this.isCanSelected = isCanSelected;
    }

    public boolean isCanSelected() {
        return isCanSelected;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When selection is off this returns false without dispatching, so the list neither
        // scrolls nor clicks and the parent row handles the gesture.
        return isCanSelected && super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size inside the bits a MeasureSpec can hold. An AT_MOST
        // bound that large lets ListView measure all its rows instead of only one.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
