/*
 * The legend type PieChart holds; setFormToTextSpace writes the same field as setXEntrySpace, so
 * whichever is called last wins.
 */
package com.fennorix.psdapp.common.third.mpchart.utils;

/**
 * Stand-in for the chart library (not served): the legend as the older chart code sets it up.
 */
public class Legend extends com.fennorix.psdapp.common.third.mpchart.components.Legend {

    /** Space between form and text; kept with the entry spacing. */
    public void setFormToTextSpace(float space) {
        setXEntrySpace(space);
    }
}
