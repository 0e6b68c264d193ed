/*
 * Stand-in for the bar chart library (MPAndroidChart 1.x, kept in the app's package), which no
 * registry serves: the x labels and the series drawn over them.
 */
package com.fennorix.psdapp.common.third.mpchart.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }

    public float getYMax() {
        // Starting at 0 makes all-negative data give 0, unlike MPAndroidChart, whose y maximum is
        // the largest value itself.
        float max = 0;
        if (dataSet != null) {
            for (BarEntry e : dataSet.getEntries()) {
                max = Math.max(max, e.getVal());
            }
        }
        return max;
    }
}
