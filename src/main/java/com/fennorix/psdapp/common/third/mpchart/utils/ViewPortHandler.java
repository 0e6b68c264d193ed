/*
 * Holds one mutable RectF that PieChart resets to the pie's bounding square on every draw and
 * hands to the formatter.
 */
package com.fennorix.psdapp.common.third.mpchart.utils;

import android.graphics.RectF;

/**
 * Stand-in for the chart library (not served): the area the chart draws in.
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
