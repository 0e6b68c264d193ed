/*
 * Adds an endless spinning animation to the circular image view. startRotation lazily builds one
 * animator that turns the view a full 360 degrees every 10 seconds at constant speed.
 * pauseRotation stops it at the current angle, and resumeRotation continues from that angle.
 * resetRotation discards the animator and returns the view to 0. The *Rotate methods simply
 * forward to these four.
 */
package com.fennorix.psdapp.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;

public class RotateCircleImageView extends CircleImageView{

    public RotateCircleImageView(Context context) {
        super(context);
    }

    public RotateCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ObjectAnimator rotationAnimator;
    public void startRotation(){
        if (rotationAnimator == null){
            // The "Rotation" property drives the view's setRotation; the animator is built once
            // and reused by later starts.
            rotationAnimator = ObjectAnimator.ofFloat(this, "Rotation", 0, 360);
            rotationAnimator.setDuration(10000);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setInterpolator(new LinearInterpolator());
        }
        rotationAnimator.start();
    }

    public void resetRotation(){
        if (rotationAnimator != null){
            // end() jumps to the final value, so the angle is then forced back to 0; dropping the
            // animator makes the next start build a fresh one.
            rotationAnimator.end();
            rotationAnimator = null;
        }
        this.setRotation(0f);
    }

    public void pauseRotation(){
        if (rotationAnimator != null){
            // cancel() leaves the view at its current angle, which resumeRotation then reads.
            rotationAnimator.cancel();
        }
    }

    public void resumeRotation(){
        if (rotationAnimator != null){
            // Continues from the paused angle, e.g. paused at 90 it animates from 90 to 450, so
            // the view does not jump back to 0.
            rotationAnimator.setFloatValues(getRotation(), getRotation()+360);
        }else {
            this.setRotation(0f);
            rotationAnimator = ObjectAnimator.ofFloat(this, "Rotation", 0, 360);
            rotationAnimator.setDuration(10000);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setInterpolator(new LinearInterpolator());
        }
        rotationAnimator.start();
    }

    public void startRotate() {
        startRotation();
    }

    public void stopRotate() {
        resetRotation();
    }

    public void pauseRotate() {
        pauseRotation();
    }

    public void resumeRotate() {
        resumeRotation();
    }
}
