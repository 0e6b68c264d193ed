// Stand-in for shamanland's ShowHideOnScroll (com.shamanland:fab, not served on Maven Central): a
// touch listener for a scrolling list that hides a view (with the hide animation) when the finger
// moves up and shows it again when it moves down. The list still gets every touch.
package com.shamanland.fab;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

public class ShowHideOnScroll extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private final View view;
    private final int animShow;
    private final int animHide;
    private GestureDetector gestureDetector;

    public ShowHideOnScroll(View view, int animShow, int animHide) {
        this.view = view;
        this.animShow = animShow;
        this.animHide = animHide;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(v.getContext(), this);
        }
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (distanceY > 0 && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animHide));
        } else if (distanceY < 0 && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animShow));
        }
        return false;
    }
}
