/*
 * Sets the alpha, offset and scale of each pager page from its position, where 0 is the page
 * shown, -1 is one page to the left and 1 is one page to the right.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change of the answer image pagers: the page leaving to the left slides away, the page
 * coming from the right fades in and grows from 3/4 size behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Pages more than one page away are hidden.
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            view.setAlpha(1 - position);
            // Shifting by -position times the width cancels the pager's own scroll, so the
            // incoming page stays in place behind the outgoing one.
            view.setTranslationX(pageWidth * -position);
            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875, and the alpha is 0.5.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setAlpha(0);
        }
    }
}
