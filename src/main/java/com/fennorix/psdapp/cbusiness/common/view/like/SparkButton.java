/*
 * A FrameLayout holding one centred ImageView that swaps between an active and an inactive
 * drawable. Taps on the frame reach onClick, which cancels any running animation, flips the state
 * through setChecked, plays the pop only when the new state is checked, and reports the new state
 * to the SparkEventListener. The animation's start and end each call two listener methods, and the
 * end also resets the icon's scale to 1.
 */
package com.fennorix.psdapp.cbusiness.common.view.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennorix.psdapp.R;

/**
 * Like button: an icon that toggles between its active and inactive image when tapped. Turning
 * it on plays a short pop animation. A disabled button ignores taps.
 */
public class SparkButton extends FrameLayout implements View.OnClickListener {
    private ImageView imageView;
    private int activeImageResId;
    private int inactiveImageResId;
    private boolean isChecked;
    private SparkEventListener listener;
    private AnimatorSet animatorSet;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When the attributes are absent, the images fall back to the platform star drawables and
        // the icon size to WRAP_CONTENT.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SparkButton, defStyleAttr, 0);
        activeImageResId = a.getResourceId(R.styleable.SparkButton_sparkbutton_activeImage, android.R.drawable.btn_star_big_on);
        inactiveImageResId = a.getResourceId(R.styleable.SparkButton_sparkbutton_inActiveImage, android.R.drawable.btn_star_big_off);
        int iconSize = a.getDimensionPixelSize(R.styleable.SparkButton_sparkbutton_iconSize, LayoutParams.WRAP_CONTENT);
        // Recycled once every value has been read; the array must not be used after this.
        a.recycle();
        imageView = new ImageView(context);
        // The same value for width and height keeps the icon square when iconSize is set.
        addView(imageView, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
        imageView.setImageResource(inactiveImageResId);
        // The whole frame, not just the icon, receives taps.
        setOnClickListener(this);
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes the state and image without animation or callbacks.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        imageView.setImageResource(checked ? activeImageResId : inactiveImageResId);
    }

    @Override
    public void onClick(View v) {
        if (animatorSet != null) {
            // A cancelled AnimatorSet still fires onAnimationEnd, which resets the scale; since
            // this runs before the flip, a tap that unchecks makes the listener hear the end with
            // true before onEvent with false.
            animatorSet.cancel();
        }
        setChecked(!isChecked);
        if (isChecked) {
            playAnimation();
        }
        if (listener != null) {
            // Called on every tap in both directions, always with the state after the flip.
            listener.onEvent(imageView, isChecked);
        }
    }

    private void playAnimation() {
        // Scale starts at 0 so nothing shows before the first frame; the animators then go 0.2 to
        // 1.2 to 1 over 500 ms, giving a brief overshoot.
        imageView.setScaleX(0f);
        imageView.setScaleY(0f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 0.2f, 1.2f, 1f),
                ObjectAnimator.ofFloat(imageView, "scaleY", 0.2f, 1.2f, 1f));
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onEventAnimationStart(imageView, isChecked);
                    listener.onAnimationStart(imageView, isChecked);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setScaleX(1f);
                imageView.setScaleY(1f);
                if (listener != null) {
                    listener.onEventAnimationEnd(imageView, isChecked);
                    listener.onAnimationEnd(imageView, isChecked);
                }
            }
        });
        animatorSet.start();
    }
}
