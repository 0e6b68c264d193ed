/*
 * Holds a pie's entries, its colour list and the drawing options that PieChart reads: getSum for
 * proportions, getColor per slice index, slice space and value position. The entry list is kept by
 * reference, so later changes to the caller's list appear at the next draw; colours are copied.
 */
package com.fennorix.psdapp.common.third.mpchart.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library (not served): the slices of a pie and how they are drawn.
 */
public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private final List<? extends Entry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift;
    private ValuePosition valuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<? extends Entry> entries, String label) {
        // A null list becomes empty, so getSum returns 0 and PieChart draws nothing instead of
        // failing.
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
        // Starting with one colour keeps the list non-empty, so getColor's modulo never divides by
        // zero.
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<? extends Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Space between slices, in dp. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    /** Slice colours, used in turn. */
    public void setColors(List<Integer> colors) {
        // A null or empty list is ignored and the earlier colours stay, which keeps the list
        // non-empty.
        if (colors != null && !colors.isEmpty()) {
            this.colors = new ArrayList<>(colors);
        }
    }

    /** Where the x labels go. */
    public void setXValuePosition(ValuePosition position) {
        // Shares its field with setYValuePosition, so whichever of the two is called last decides.
        this.valuePosition = position;
    }

    /** How far a highlighted slice moves out, in dp. */
    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    /** Where the values go. */
    public void setYValuePosition(ValuePosition position) {
        this.valuePosition = position;
    }

    /** Value line width; value line part lengths. Drawing keeps one plain style for these. */
    public void setValueLineWidth(float width) {
    }

    public void setValueLineOffset(float offset) {
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart1Length(float part1) {
    }

    public void setValueLinePart2Length(float part2) {
    }

    public int getColor(int index) {
        // Colours repeat in turn: with 5 colours and 7 slices, slice 5 takes colour 0 and slice 6
        // takes colour 1.
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public ValuePosition getValuePosition() {
        return valuePosition;
    }

    /**
     * Summed as floats; a negative value lowers the total, and a total of zero or less makes
     * PieChart skip drawing.
     */
    public float getSum() {
        float sum = 0;
        for (Entry e : entries) {
            sum += e.getValue();
        }
        return sum;
    }
}
