/*
 * Animation that swings a view back and forth around its top-center point, handed out as one
 * lazily created shared instance.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CustomRotateAnim extends Animation {

    private static CustomRotateAnim instance;

    private int width;
    private int height;

    /**
     * Every caller gets the same object, so the duration, repeat count and interpolator set by one
     * caller apply to all.
     */
    public static CustomRotateAnim getInstance() {
        if (instance == null) {
            instance = new CustomRotateAnim();
        }
        return instance;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Width is kept for the rotation pivot; because the instance is shared, it is the size
        // from the most recent initialize call.
        this.width = width;
        this.height = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * The angle is 10 times sin(2 pi t): 0 at t=0, 10 at t=0.25, 0 at t=0.5, -10 at t=0.75 and 0
     * again at t=1, pivoting at half the stored width.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // swing up to 10 degrees around the top center
        t.getMatrix().setRotate((float) (10 * Math.sin(2 * Math.PI * interpolatedTime)), width / 2,
                0);
        super.applyTransformation(interpolatedTime, t);
    }
}
