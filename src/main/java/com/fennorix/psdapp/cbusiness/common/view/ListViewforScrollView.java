/*
 * ListView that measures itself tall enough for all of its rows, so it can sit inside a scrolling
 * parent.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewforScrollView extends ListView {


    public ListViewforScrollView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewforScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewforScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the list take the full height of its rows. Shifting
        // by 2 keeps the size inside the 30 bits MeasureSpec leaves after its mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


}
