/*
 * PieChart, when PieData has a formatter, calls it with the value (a percent when asked), the
 * entry, 0 and its view port, and draws the returned string.
 */
package com.fennorix.psdapp.common.third.mpchart.formatter;

import com.fennorix.psdapp.common.third.mpchart.data.Entry;
import com.fennorix.psdapp.common.third.mpchart.utils.ViewPortHandler;

/**
 * Stand-in for the chart library (not served): turns a drawn value into its text.
 */
public interface IValueFormatter {
    String a(float value, Entry entry, int dataSetIndex, ViewPortHandler handler);
}
