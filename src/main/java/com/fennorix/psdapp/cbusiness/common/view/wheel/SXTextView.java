/*
 * A plain TextView subclass with the three standard constructors and no behaviour of its own,
 * usable from code or from XML.
 */
package com.fennorix.psdapp.cbusiness.common.view.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for scores.
 */
@SuppressLint("AppCompatCustomView")
public class SXTextView extends TextView {

    public SXTextView(Context context) {
        super(context);
    }

    public SXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SXTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
