// Stand-in for RollingTextView's CharOrderStrategy (com.yy.mobile:rollingtextview, not served on
// Maven Central): which place in a char order a rolling char shows at a point of the animation.
package com.yy.mobile.rollingtextview.strategy;

/**
 * The library's interface has findCharOrder and nextProgress instead of placeAt.
 */
public interface CharOrderStrategy {
    /** from and to are places in the char order; fraction runs from 0 to 1. */
    int placeAt(int from, int to, float fraction);
}
