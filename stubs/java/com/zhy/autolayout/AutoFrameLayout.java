// Stand-in for AutoLayout's AutoFrameLayout (com.zhy:autolayout, not served on Maven Central): a
// plain FrameLayout. The px sizes of the layouts are used as they are, not scaled to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {
    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
