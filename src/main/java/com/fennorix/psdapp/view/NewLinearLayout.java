/*
 * onSizeChanged forwards the new height to the single registered listener, and only when the
 * height differs from the previous one; a width-only change is not reported.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells a listener its new height whenever its size changes, so a row can fit a
 * line beside it to the bubble's height.
 */
public class NewLinearLayout extends LinearLayout {

    /**
     * Its one method receives the new height in pixels.
     */
    public interface OnHeigthChangeListener {
        void setHeigthChangeListener(int height);
    }

    private OnHeigthChangeListener listener;

    public NewLinearLayout(Context context) {
        super(context);
    }

    public NewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnHeigthChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size pass has oldh 0, so a non-zero first height is reported as well. With no
        // listener set, nothing is called.
        if (listener != null && h != oldh) {
            listener.setHeigthChangeListener(h);
        }
    }
}
