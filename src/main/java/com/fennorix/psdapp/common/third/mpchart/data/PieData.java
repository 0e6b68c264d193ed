/*
 * Binds one PieDataSet to optional labels and value-text styling, and is what PieChart reads while
 * drawing. getLabel prefers a PieEntry's own label and otherwise falls back to xVals by the
 * entry's xIndex. The one-argument constructor leaves xVals null, so plain Entries then get empty
 * labels.
 */
package com.fennorix.psdapp.common.third.mpchart.data;

import android.graphics.Color;

import com.fennorix.psdapp.common.third.mpchart.formatter.IValueFormatter;

import java.util.List;

/**
 * Stand-in for the chart library (not served): a pie data set with its slice labels and value
 * style.
 */
public class PieData {
    private final PieDataSet dataSet;
    private final List<String> xVals;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private IValueFormatter formatter;

    public PieData(PieDataSet dataSet) {
        this(null, dataSet);
    }

    /** xVals are the slice labels by entry index. */
    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The label of slice i: the entry's own label, else the x value at its index. */
    public String getLabel(int i) {
        Entry e = dataSet.getEntries().get(i);
        if (e instanceof PieEntry) {
            // A PieEntry's label is returned as is, even when xVals is also given.
            return ((PieEntry) e).getLabel();
        }
        // Having no list, or an index out of range, yields an empty label. Example: xIndex 2 with
        // a two-item xVals returns "", and PieChart then draws the value alone.
        if (xVals != null && e.getXIndex() >= 0 && e.getXIndex() < xVals.size()) {
            return xVals.get(e.getXIndex());
        }
        return "";
    }

    /** Value text size in sp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    /** Value text colour. */
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public IValueFormatter getFormatter() {
        return formatter;
    }
}
