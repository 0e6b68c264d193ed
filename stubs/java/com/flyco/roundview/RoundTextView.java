// Stand-in for FlycoRoundView's RoundTextView (com.flyco.roundview, not served on Maven Central):
// a TextView on a filled background whose corners are rounded by half its height.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Corners always follow half the height here, while FlycoRoundView does this only when
        // rv_isRadiusHalfHeight is set.
        background.setCornerRadius(h / 2f);
    }
}
