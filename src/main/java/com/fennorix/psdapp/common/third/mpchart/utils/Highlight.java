/*
 * An immutable entry index that callers pass in arrays to PieChart.highlightValues.
 */
package com.fennorix.psdapp.common.third.mpchart.utils;

/**
 * Stand-in for the chart library (not served): a highlighted slice, by entry index.
 */
public class Highlight {
    private final int xIndex;

    public Highlight(int xIndex) {
        this.xIndex = xIndex;
    }

    public int getXIndex() {
        return xIndex;
    }
}
