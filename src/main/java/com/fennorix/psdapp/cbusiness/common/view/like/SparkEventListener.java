/*
 * Only onEvent is required; the four animation callbacks default to no-ops and fire only around
 * the pop animation, which plays when a tap checks the button.
 */
package com.fennorix.psdapp.cbusiness.common.view.like;

import android.widget.ImageView;

/**
 * Callbacks of a SparkButton. buttonState is the checked state after the tap. The screens name
 * the animation callbacks in two ways; both are called.
 */
public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);

    default void onEventAnimationStart(ImageView button, boolean buttonState) {
    }

    default void onEventAnimationEnd(ImageView button, boolean buttonState) {
    }

    default void onAnimationStart(ImageView button, boolean buttonState) {
    }

    default void onAnimationEnd(ImageView button, boolean buttonState) {
    }
}
