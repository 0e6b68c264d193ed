// Stand-in for AutoLayout's AutoRelativeLayout (com.zhy:autolayout, not served on Maven Central): a
// plain RelativeLayout. The px sizes of the layouts are used as they are, not scaled to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
