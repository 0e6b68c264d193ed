/*
 * Adds nothing to PieChartView but its own type, so all data, measuring and drawing rules are the
 * parent's; both constructors only forward.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pie of a student's scores by subject: the same chart as PieChartView, whose members carry
 * the score as their number.
 */
public class StudentPieChartView extends PieChartView {

    public StudentPieChartView(Context context) {
        super(context);
    }

    public StudentPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
