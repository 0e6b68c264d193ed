package com.fennorix.psdapp.common.third.mpchart.utils;

/**
 * Stand-in for the chart library (not served): the legend as the older chart code sets it up,
 * the same legend with its older setter names.
 */
public class Legend extends com.fennorix.psdapp.common.third.mpchart.components.Legend {

    /** Text colour. */
    public void a(int color) {
        setTextColor(color);
    }

    /** Space between form and text; kept with the entry spacing. */
    public void g(float space) {
        setXEntrySpace(space);
    }
}
