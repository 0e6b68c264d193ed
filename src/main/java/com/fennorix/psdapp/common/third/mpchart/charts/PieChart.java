/*
 * A custom View that redraws a PieData in onDraw. Slices start at 270 degrees (the top) and run
 * clockwise, each sized by its share of the data set's sum. Then come each slice's text, an
 * optional white hole, the centre text and a legend of colour boxes with labels. The legend
 * position sets the layout: on the right it takes a third of the width, otherwise one text line
 * per entry below the pie. Only setData and animateXY invalidate; other setters show at the next
 * redraw. valueText and drawLegend share the data field and both paints, so they run only from
 * onDraw after its null checks.
 */
package com.fennorix.psdapp.common.third.mpchart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fennorix.psdapp.common.third.mpchart.components.Legend.LegendPosition;
import com.fennorix.psdapp.common.third.mpchart.data.Entry;
import com.fennorix.psdapp.common.third.mpchart.data.PieData;
import com.fennorix.psdapp.common.third.mpchart.data.PieDataSet;
import com.fennorix.psdapp.common.third.mpchart.formatter.IValueFormatter;
import com.fennorix.psdapp.common.third.mpchart.utils.Highlight;
import com.fennorix.psdapp.common.third.mpchart.utils.Legend;
import com.fennorix.psdapp.common.third.mpchart.utils.ViewPortHandler;

/**
 * Stand-in for the chart library kept in the app's package (the library is not served): a pie
 * chart that draws its slices in the data set's colours, an optional hole with centre text, each
 * slice's value (percent when asked) and a legend of slice labels. Setters the app calls that only
 * tune effects (rotation, touch, animation) are kept and change nothing drawn.
 */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private PieData data;
    /**
     * Never null, because setCenterText maps null to an empty string.
     */
    private String centerText = "";
    private float centerTextSize = 12f;
    /**
     * Percent of the pie radius: 50 makes the hole half as wide as the pie.
     */
    private float holeRadius = 50f;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean usePercentValues;
    private boolean drawXValues = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 10f;
    private float valueTextSize = 10f;
    private String description;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(String text) {
        this.centerText = text == null ? "" : text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setHoleColorTransparent(boolean transparent) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawXValues(boolean enabled) {
        this.drawXValues = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    /** Highlights the given slices; null clears the highlight. Nothing is drawn highlighted. */
    public void highlightValues(Highlight[] highlights) {
    }

    /** Animates both axes over the given milliseconds; the chart is drawn at once. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data or no data set there is nothing to draw, not even the legend.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float sum = set.getSum();
        // A zero or negative sum would make every sweep meaningless (division by zero), so nothing
        // is drawn.
        if (sum <= 0) {
            return;
        }
        boolean legendRight = legend.getPosition() == LegendPosition.RIGHT_OF_CHART
                || legend.getPosition() == LegendPosition.RIGHT_OF_CHART_CENTER;
        // Legend line height in pixels. Example: 10 sp at a density of 2 gives 20 px, times 1.6
        // gives 32 px.
        float legendSpace = sp(legend.getTextSize()) * 1.6f;
        // Example: a 600x400 view with the legend below and 5 entries at 32 px keeps 600x240 for
        // the pie, so radius = 120 - dp(8) = 104 px at density 2. With the legend on the right,
        // the width becomes 400 and the height stays 400.
        float width = getWidth() - (legendRight ? getWidth() / 3f : 0);
        float height = getHeight() - (legendRight ? 0 : legendSpace * set.getEntries().size());
        // Clamped at zero so a legend that eats all the space yields an empty oval instead of an
        // inverted one.
        float radius = Math.max(0, Math.min(width, height) / 2f - dp(8));
        float cx = width / 2f;
        float cy = height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Kept in viewPortHandler so that a formatter receiving it sees the pie's bounding square
        // for this draw.
        viewPortHandler.getContentRect().set(oval);

        float angle = 270f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntries().size(); i++) {
            Entry e = set.getEntries().get(i);
            // Example: values 30 and 10 (sum 40) give sweeps of 270 and 90 degrees.
            float sweep = e.getValue() / sum * 360f;
            slicePaint.setColor(set.getColor(i));
            // getSliceSpace is taken off the sweep as degrees and clamped at zero, leaving a gap
            // before the next slice, while angle still advances by the full sweep.
            canvas.drawArc(oval, angle, Math.max(0, sweep - set.getSliceSpace()), true, slicePaint);
            // A zero-sized slice gets no text.
            if (sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2f);
                boolean outside = set.getValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                // Inside text sits midway across the visible ring. With a 50% hole that is 0.75 of
                // the radius; with no hole it is 0.6. Outside text sits 4 dp beyond the rim.
                float r = outside ? radius + dp(4) : radius * (drawHole ? (1 + holeRadius / 100f) / 2f : 0.6f);
                float x = cx + (float) (Math.cos(mid) * r);
                float y = cy + (float) (Math.sin(mid) * r);
                // Outside text uses the data's value colour and inside text the entry label
                // colour, so the label sits against the slice or against the background.
                textPaint.setColor(outside ? data.getValueTextColor() : entryLabelColor);
                // The largest of the three configured sizes wins, so raising any one of them
                // enlarges every slice text.
                textPaint.setTextSize(sp(Math.max(entryLabelTextSize, Math.max(valueTextSize, data.getValueTextSize()))));
                canvas.drawText(valueText(e, i, sum), x, y, textPaint);
            }
            angle += sweep;
        }
        // Painted after the slices in plain white, so it covers their inner part rather than
        // showing the background through.
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }
        // Drawn with its baseline at the centre, so the text sits just above the centre point.
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(sp(centerTextSize));
            canvas.drawText(centerText, cx, cy, textPaint);
        }
        drawLegend(canvas, set, legendRight, width, height, legendSpace);
    }

    /**
     * Example: 30 of 40 with percent values gives 75.0, shown as "75.0 %", or "A 75.0 %" when the
     * slice label is "A" and x values are drawn. A formatter's string replaces the whole text with
     * no label added, and it always receives data set index 0. String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    private String valueText(Entry e, int i, float sum) {
        float value = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
        IValueFormatter formatter = data.getFormatter();
        if (formatter != null) {
            return formatter.a(value, e, 0, viewPortHandler);
        }
        String text = usePercentValues ? String.format("%.1f %%", value) : String.valueOf(value);
        String label = data.getLabel(i);
        return drawXValues && label.length() > 0 ? label + " " + text : text;
    }

    /**
     * Each row is a square box, one text size per side, ending at the text baseline, then the
     * label offset by xEntrySpace dp. Rows step down by the line height plus yEntrySpace dp.
     */
    private void drawLegend(Canvas canvas, PieDataSet set, boolean right, float width, float height, float space) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(sp(legend.getTextSize()));
        float box = sp(legend.getTextSize());
        float x = right ? width + dp(8) : dp(8);
        // On the right the block is centred vertically, starting one line down because text is
        // placed by its baseline. Example: height 400, 5 rows of 32 px gives (400 - 160) / 2 + 32
        // = 152. Below the pie, the first baseline is one line under the pie area.
        float y = right ? (height - space * set.getEntries().size()) / 2f + space : height + space;
        for (int i = 0; i < set.getEntries().size(); i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, y - box, x + box, y, slicePaint);
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(data.getLabel(i), x + box + dp(legend.getXEntrySpace()), y, textPaint);
            y += space + dp(legend.getYEntrySpace());
        }
    }

    private float dp(float value) {
        // Converts dp to pixels using the display density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        // Converts sp to pixels; unlike dp, this also follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
