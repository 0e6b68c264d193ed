package com.fennorix.psdapp.view;

import android.animation.TimeInterpolator;

// Cubic ease-in for the first half of the animation, cubic ease-out for the second.
public class EaseInOutCubicInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        // Input is doubled to the range 0 to 2. Both halves meet at 0.5 when input is 0.5, and the
        // result reaches 1 at input 1. For example, 0.25 gives 0.5·0.5³ = 0.0625.
        if ((input *= 2) < 1)
            return 0.5f * input * input * input;
        return 0.5f * ((input -= 2) * input * input + 2);
    }
}
