/*
 * Stand-in for the bar chart library (MPAndroidChart 1.x, kept in the app's package), which no
 * registry serves: a view that draws one series of bars with their values above them and the x
 * labels below (or above) them, or the no-data text while it has no data.
 */
package com.fennorix.psdapp.common.third.mpchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennorix.psdapp.common.third.mpchart.data.BarData;
import com.fennorix.psdapp.common.third.mpchart.data.BarEntry;
import com.fennorix.psdapp.common.third.mpchart.utils.XLabels;

public class BarChart extends View {

    private BarData data;
    private final XLabels xLabels = new XLabels();
    private ValueFormatter valueFormatter;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean dragEnabled = true;
    private boolean drawLegend = true;
    private boolean drawGridBackground = true;
    private boolean drawBarShadow = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Drops the data; the chart shows its no-data text until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * Only stored: this view handles no touch, unlike MPAndroidChart, where dragging pans a zoomed
     * chart.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Only stored: no legend is ever drawn, unlike MPAndroidChart, which draws the data set's
     * label in a legend while this is on.
     */
    public void setDrawLegend(boolean enabled) {
        this.drawLegend = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    private String format(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (data == null || data.getDataSet() == null || data.getXVals().isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        int count = data.getXVals().size();
        float slot = w / (float) count;
        // Only TOP puts the labels above; BOTH_SIDED and the INSIDE positions all draw below,
        // unlike MPAndroidChart, which labels both edges for BOTH_SIDED and draws INSIDE labels
        // within the chart.
        boolean labelsBelow = xLabels.getPosition() != XLabels.XLabelPosition.TOP;
        float top = getPaddingTop() + textSize * (labelsBelow ? 1.5f : 3f);
        float bottom = getPaddingTop() + h - (labelsBelow ? textSize * 1.5f : 0);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(getPaddingLeft(), top, getPaddingLeft() + w, bottom, paint);
        }
        float max = data.getYMax();
        for (BarEntry e : data.getDataSet().getEntries()) {
            float left = getPaddingLeft() + slot * e.getXIndex() + slot * 0.15f;
            float right = left + slot * 0.7f;
            if (drawBarShadow) {
                paint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(left, top, right, bottom, paint);
            }
            float barTop = max <= 0 ? bottom : bottom - (bottom - top) * e.getVal() / max;
            paint.setColor(data.getDataSet().getColor(e.getXIndex()));
            canvas.drawRect(left, barTop, right, bottom, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(format(e.getVal()), (left + right) / 2f, barTop - textSize * 0.3f, paint);
        }
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < count; i++) {
            float x = getPaddingLeft() + slot * i + (xLabels.isCenterXLabelTextEnabled() ? slot / 2f : 0);
            float y = labelsBelow ? bottom + textSize * 1.2f : getPaddingTop() + textSize * 1.2f;
            canvas.drawText(data.getXVals().get(i), x, y, paint);
        }
        if (description != null && description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        }
    }
}
