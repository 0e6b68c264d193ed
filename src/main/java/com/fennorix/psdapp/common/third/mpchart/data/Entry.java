/*
 * An immutable pair of a slice value and an index; PieChart sums the values to size slices, and
 * PieData.getLabel uses xIndex to find the slice label in xVals.
 */
package com.fennorix.psdapp.common.third.mpchart.data;

/**
 * Stand-in for the chart library kept in the app's package (the library is not served): one value
 * of a data set and its index.
 */
public class Entry {
    private final float value;
    private final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
