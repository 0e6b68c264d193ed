package com.fennorix.psdapp.cbusiness.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * When the animation it listens to ends, this plays a 600 ms squash and then restarts the
 * scaleAnimation field. If that field carries this listener, the two alternate.
 */
class HomeStuAndTecFeatureAdapter$1 implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // X shrinks from 1.2 to 1.0 while Y grows from 0.6 to 1.0. The pivot is the horizontal centre
    // and the bottom edge, so the view grows upward.
    ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
    scaleAnimation.setDuration(600);
    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The qualified name is needed because the local scaleAnimation shadows the field.
        view.startAnimation(HomeStuAndTecFeatureAdapter$1.this.scaleAnimation);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    view.startAnimation(scaleAnimation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
  ScaleAnimation scaleAnimation;
  View view;
}
