/*
 * A LinearLayout with only the two layout constructors and no behaviour of its own; all arranging
 * comes from the superclass.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 老师查看考试成绩页面上的成绩区域。
 */
public class ScoreView extends LinearLayout {

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
