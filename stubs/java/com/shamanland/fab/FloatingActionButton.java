// Stand-in for shamanland's FloatingActionButton (com.shamanland:fab, not served on Maven Central):
// an ImageButton on a round background of floatingActionButtonColor.
package com.shamanland.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fennorix.psdapp.R;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShamanlandFab);
        if (ta.hasValue(R.styleable.ShamanlandFab_floatingActionButtonColor)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ta.getColor(R.styleable.ShamanlandFab_floatingActionButtonColor, 0));
            setBackground(circle);
        }
        ta.recycle();
    }
}
