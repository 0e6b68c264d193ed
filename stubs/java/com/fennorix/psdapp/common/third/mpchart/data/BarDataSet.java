/*
 * Stand-in for the bar chart library (MPAndroidChart 1.x, kept in the app's package), which no
 * registry serves: the bars of one series and the colours they are drawn in, in turn.
 */
package com.fennorix.psdapp.common.third.mpchart.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
