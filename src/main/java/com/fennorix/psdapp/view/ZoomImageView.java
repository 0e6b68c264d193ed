/*
 * Adds one method to MZoomImageView: initZoom hands the current drawable back to setImageDrawable,
 * and the reset depends on the base class handling that call.
 */
package com.fennorix.psdapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fennorix.psdapp.cbusiness.common.view.MZoomImageView;

/**
 * 可缩放的图片；initZoom 回到未缩放、居中显示的状态。
 */
public class ZoomImageView extends MZoomImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initZoom() {
        setImageDrawable(getDrawable());
    }
}
