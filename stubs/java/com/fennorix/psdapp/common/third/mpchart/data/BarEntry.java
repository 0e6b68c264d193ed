/*
 * Stand-in for the bar chart library (MPAndroidChart 1.x, kept in the app's package), which no
 * registry serves: one bar's value and its x position.
 */
package com.fennorix.psdapp.common.third.mpchart.data;

public class BarEntry {
    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
