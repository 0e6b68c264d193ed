// Stand-in for RollingTextView (com.yy.mobile:rollingtextview, not served on Maven Central): a
// TextView whose new text rolls in: over the animation's duration each char (right-aligned) steps
// through the added char orders from its old value to its new one; other chars switch at the end.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a TextView, while the library's RollingTextView is a plain View that draws its own text,
 * so TextView methods and attributes only work here.
 */
public class RollingTextView extends TextView {
    /** Each order starts with '\0', the place of a char that is not there. */
    private List<String> charOrders;
    private CharOrderStrategy strategy = Strategy.NormalAnimation();
    private long duration = 750;
    private ValueAnimator animator;
    private String target;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        charOrders = new ArrayList<>();
    }

    public void addCharOrder(CharSequence orderList) {
        charOrders.add("\0" + orderList);
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        this.strategy = strategy;
    }

    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setText(CharSequence text, final BufferType type) {
        if (charOrders == null) {
            // TextView's constructor sets the first text before this class's fields exist.
            super.setText(text, type);
            return;
        }
        final String from = target != null ? target : getText().toString();
        final String to = text == null ? "" : text.toString();
        target = to;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RollingTextView.super.setText(frame(from, to, animation.getAnimatedFraction()), type);
            }
        });
        animator.start();
    }

    private String frame(String from, String to, float fraction) {
        int length = Math.max(from.length(), to.length());
        StringBuilder frame = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int a = i - (length - from.length());
            int b = i - (length - to.length());
            char oldChar = a >= 0 ? from.charAt(a) : '\0';
            char newChar = b >= 0 ? to.charAt(b) : '\0';
            char shown = fraction < 1 ? oldChar : newChar;
            for (String order : charOrders) {
                if (order.indexOf(oldChar) >= 0 && order.indexOf(newChar) >= 0) {
                    shown = order.charAt(strategy.placeAt(order.indexOf(oldChar), order.indexOf(newChar), fraction));
                    break;
                }
            }
            if (shown != '\0') {
                frame.append(shown);
            }
        }
        return frame.toString();
    }
}
