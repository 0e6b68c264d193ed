// Stand-in for RollingTextView's Strategy (com.yy.mobile:rollingtextview, not served on Maven
// Central): the ways a char rolls from its old to its new place in the char order.
package com.yy.mobile.rollingtextview.strategy;

/**
 * Only NormalAnimation is here, while the library also offers CarryBitAnimation.
 */
public final class Strategy {
    private Strategy() {
    }

    /** Each char rolls straight from its old place to its new one, up or down. */
    public static CharOrderStrategy NormalAnimation() {
        return new CharOrderStrategy() {
            @Override
            public int placeAt(int from, int to, float fraction) {
                return from + Math.round((to - from) * fraction);
            }
        };
    }
}
