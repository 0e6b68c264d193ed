/*
 * Reports height changes of a RelativeLayout to one listener, calling setHeigthChangeListener and
 * then setZhenHeightChangeListener with the same new height.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells a listener its height whenever its size changes: first the height it
 * was laid out with, then the listener may set the layout's own params to its final place.
 */
public class NewRelativeLayout extends RelativeLayout {

    public interface OnHeigthChangeListener {
        void setHeigthChangeListener(int h);

        void setZhenHeightChangeListener(int zh);
    }

    /**
     * A single listener; setListener replaces any earlier one, and null stops the reports.
     */
    private OnHeigthChangeListener listener;

    public NewRelativeLayout(Context context) {
        super(context);
    }

    public NewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnHeigthChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width-only changes are skipped. On the first layout oldh is 0, so any non-zero height is
        // reported.
        if (listener != null && h != oldh) {
            listener.setHeigthChangeListener(h);
            listener.setZhenHeightChangeListener(h);
        }
    }
}
