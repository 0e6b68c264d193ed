/*
 * Stand-in for the bar chart library (MPAndroidChart 1.x, kept in the app's package), which no
 * registry serves: where the x labels of a chart are drawn.
 */
package com.fennorix.psdapp.common.third.mpchart.utils;

public class XLabels {

    public enum XLabelPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XLabelPosition position = XLabelPosition.TOP;
    private boolean centerXLabelText = false;

    public void setPosition(XLabelPosition position) {
        this.position = position;
    }

    public XLabelPosition getPosition() {
        return position;
    }

    public void setCenterXLabelText(boolean enabled) {
        this.centerXLabelText = enabled;
    }

    public boolean isCenterXLabelTextEnabled() {
        return centerXLabelText;
    }
}
