/*
 * Stand-in for the bar chart library (MPAndroidChart 1.x, kept in the app's package), which no
 * registry serves: turns a bar's value into the text drawn above it.
 */
package com.fennorix.psdapp.common.third.mpchart.charts;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
