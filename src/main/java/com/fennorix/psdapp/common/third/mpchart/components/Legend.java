/*
 * A plain holder of legend settings that PieChart reads while drawing. textSize, in sp, sets both
 * the label text and the side of each colour box, and the two spacings are added in dp.
 */
package com.fennorix.psdapp.common.third.mpchart.components;

import android.graphics.Color;

/**
 * Stand-in for the chart library (not served): the legend of a chart.
 */
public class Legend {

    /**
     * PieChart treats both RIGHT_ values as one case (legend in the right third, centred
     * vertically); every other value puts the legend below the pie.
     */
    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    /**
     * In PieChart this is the gap between an entry's colour box and its label text.
     */
    private float xEntrySpace = 6f;
    /**
     * Added to each row step on top of the line height, so the default of 0 packs rows at exactly
     * 1.6 times the text size.
     */
    private float yEntrySpace = 0f;
    private boolean wordWrap;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    /** Space between entries across, in dp. */
    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    /** Whether entries wrap onto a new line. */
    public void setWordWrapEnabled(boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    /** Text colour. */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** Space between lines, in dp. */
    public void setYEntrySpace(float space) {
        this.yEntrySpace = space;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public LegendDirection getDirection() {
        return direction;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public boolean isWordWrap() {
        return wordWrap;
    }
}
