/*
 * Measuring and layout both call cellSize, so both passes agree on one square size. onMeasure
 * sizes every visible child to exactly that square and counts rows for the height. onLayout then
 * places the nth visible child by its column and row.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of square cells, three a row, left to
 * right and top to bottom; gone children take no cell.
 */
public class FixGridLayout extends ViewGroup {

    /**
     * The spacing is in raw pixels, not dp, and is used both between columns and between rows.
     */
    private final int columns = 3;
    private final int spacing = 8;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Splits the width left after padding and the two gaps into three equal cells, rounding down.
     * For example, width 320 with padding 10 on each side gives (320-20-16)/3 = 94. The result is
     * clamped at zero so a very narrow view gives no negative size.
     */
    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (columns - 1)) / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            count++;
        }
        // Ceiling division: 4 visible children give (4+2)/3 = 2 rows, and none give 0 rows.
        int rows = (count + columns - 1) / columns;
        // With 0 rows, max keeps the gap term from going negative, so the height is just the
        // padding.
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        // resolveSize lets an exact or at-most height from the parent override the content height.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The fifth visible child (index 4) lands in column 1, row 1, so its left is
            // paddingLeft + cell + spacing.
            int left = getPaddingLeft() + (index % columns) * (cell + spacing);
            int top = getPaddingTop() + (index / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
            index++;
        }
    }
}
