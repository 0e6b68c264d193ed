/*
 * Callers fill PieMember objects and pass the list to setData; both setData and setPieName trigger
 * a redraw. onDraw first reserves the legend height, fits a square pie into the space left, then
 * draws slices clockwise from the top and one legend row per member. Members with a number of zero
 * or less get no slice but are still listed in the legend.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: one slice per member, sized by its number, in its colour; the name in the middle and
 * each member's text as a legend line below the pie.
 */
public class PieChartView extends View {

    /**
     * One slice: a count, a colour and a label.
     */
    public static class PieMember {
        private int number;
        private int color = Color.GRAY;
        private String text;

        /**
         * Adds to the count in place, so a caller can tally into the same member one item at a
         * time.
         */
        public void augment(int n) {
            number += n;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One paint is reused for slices, title and legend, so each drawing step sets the colour and
     * alignment it needs first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieMember> data = new ArrayList<PieMember>();
    private String pieName = "";

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 14 scaled pixels, so it follows the user's font setting; the legend
        // line height is derived from it.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPieName(String pieName) {
        this.pieName = pieName == null ? "" : pieName;
        invalidate();
    }

    public String getPieName() {
        return pieName;
    }

    public void setData(List<PieMember> data) {
        // The list is kept by reference, so later changes to it appear only on the next redraw.
        this.data = data == null ? new ArrayList<PieMember>() : data;
        invalidate();
    }

    public List<PieMember> getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = paint.getTextSize() * 1.5f;
        // Each member takes 1.5 text heights of legend, and the pie gets the smaller of the width
        // and the height left over. For example, with text 42px and 4 members the legend is 252,
        // and a 600x700 view gives a pie of min(600, 448) = 448, clamped at 0 if the legend fills
        // the view.
        float legend = lineHeight * data.size();
        float size = Math.max(0, Math.min(getWidth(), getHeight() - legend));
        float left = (getWidth() - size) / 2f;
        oval.set(left, 0, left + size, size);
        int total = 0;
        for (PieMember m : data) {
            // Negative numbers count as zero in the total, so they cannot shrink the other slices.
            total += Math.max(0, m.getNumber());
        }
        // -90 degrees is twelve o'clock on the canvas, where angles grow clockwise.
        float start = -90;
        paint.setStyle(Paint.Style.FILL);
        for (PieMember m : data) {
            // A zero total is skipped to avoid dividing by zero, so an all-zero pie draws no
            // slices.
            if (total == 0 || m.getNumber() <= 0) {
                continue;
            }
            // Each slice's share of 360: numbers 1 and 3 give 90 and 270 degrees.
            float sweep = 360f * m.getNumber() / total;
            paint.setColor(m.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The title's baseline sits at the pie's vertical centre, so the text appears just above
        // the middle.
        canvas.drawText(pieName, getWidth() / 2f, size / 2f, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        // The first legend baseline is one line height below the pie. Each colour square spans one
        // text size upward from its baseline.
        float y = size + lineHeight;
        for (PieMember m : data) {
            paint.setColor(m.getColor());
            canvas.drawRect(left, y - paint.getTextSize(), left + paint.getTextSize(), y, paint);
            paint.setColor(Color.DKGRAY);
            // A null label prints as empty, and the raw number, even a negative one, follows after
            // two spaces.
            canvas.drawText((m.getText() == null ? "" : m.getText()) + "  " + m.getNumber(),
                    left + paint.getTextSize() * 1.5f, y, paint);
            y += lineHeight;
        }
    }
}
