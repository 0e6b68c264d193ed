/*
 * Builds LinearLayout parameters that wrap content both ways, optionally with a weight for sharing
 * leftover space along the layout's orientation.
 */
package com.fennorix.psdapp.common.util;

import android.widget.LinearLayout;

/**
 * 布局参数生成
 */
public class SHLayoutParams {
    public static LinearLayout.LayoutParams createDefaultParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout.LayoutParams createWeightedParams(float weight){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
    }
}
