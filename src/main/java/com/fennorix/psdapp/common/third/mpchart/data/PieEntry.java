/*
 * An entry carrying its own label, which PieData.getLabel returns directly; its xIndex is fixed at
 * 0 and never used for labelling.
 */
package com.fennorix.psdapp.common.third.mpchart.data;

/**
 * Stand-in for the chart library (not served): a pie slice value with its own label.
 */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(value, 0);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
