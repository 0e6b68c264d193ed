package com.fennorix.psdapp.student.pk.map;

import android.content.Context;
import android.util.AttributeSet;

import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;

/**
 * The round user head shown on the current level of the map.
 */
public class CircularClosedAngleImageView extends CircleImageView {

    public CircularClosedAngleImageView(Context context) {
        super(context);
    }

    public CircularClosedAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
