// Stand-in for AutoLayout's AutoLinearLayout (com.zhy:autolayout, not served on Maven Central): a
// plain LinearLayout. The px sizes of the layouts are used as they are, not scaled to the screen.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
