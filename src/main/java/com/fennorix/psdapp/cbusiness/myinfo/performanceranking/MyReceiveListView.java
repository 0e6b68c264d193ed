/*
 * Makes a ListView measure its height with an at-most limit set to a very large size, so it
 * reports a height tall enough for all its rows instead of a scrolling window of them.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyReceiveListView extends ListView {


    public MyReceiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyReceiveListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
        // fit in the remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }


}
