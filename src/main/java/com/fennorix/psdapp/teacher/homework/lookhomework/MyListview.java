/*
 * A ListView that measures itself with an AT_MOST height of Integer.MAX_VALUE >> 2. Inside a
 * scrolling parent it therefore takes the full height of all its rows instead of scrolling on its
 * own.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListview extends ListView {


    public MyListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListview(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifted by two because a MeasureSpec keeps its mode in the top two bits, leaving 30 bits
        // for the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        setMeasuredDimension(widthMeasureSpec,expandSpec);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
