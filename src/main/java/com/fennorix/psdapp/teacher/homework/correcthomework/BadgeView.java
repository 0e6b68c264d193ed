/*
 * Draws a red rounded count label that attaches itself to a target view's top-end corner. The
 * constructor styles it and fixes an 18 dp height with END|TOP gravity. setBadgeCount updates the
 * text and visibility together, and setTargetView moves the badge into the target's frame,
 * wrapping the target in a new FrameLayout when its parent is not one.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown on the top right corner of a target view (the number of recorded
 * voice comments on the speech button). It is hidden while the count is 0.
 */
public class BadgeView extends TextView {

    private int badgeCount = 0;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int pad = dip(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // A 9 dp radius is half the 18 dp height, so both ends of the badge are fully rounded.
        background.setCornerRadius(dip(9));
        setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip(18));
        params.gravity = Gravity.END | Gravity.TOP;
        setLayoutParams(params);
        setBadgeCount(0);
    }

    private int dip(int dp) {
        // Converts dp to pixels and rounds: at density 2.0, dip(9) is (int)(18 + 0.5) = 18, and at
        // density 1.5 it is (int)(13.5 + 0.5) = 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        setText(String.valueOf(count));
        // GONE rather than INVISIBLE, so a zero badge takes no space; negative counts are still
        // shown.
        setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Puts the badge over the target: in the target's own frame when its parent is a
     * FrameLayout, else in a new frame that takes the target's place in its parent.
     */
    public void setTargetView(View target) {
        // A view that has a parent can't be added elsewhere, so detaching first lets the badge
        // move between targets.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target only detaches the badge.
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // In an existing FrameLayout, END|TOP gravity puts the badge at that frame's corner; a
        // target with no ViewGroup parent gets no badge.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            // The frame takes the target's index and layout params, so the parent places it where
            // the target was; the target then fills the frame.
            group.addView(frame, index, targetParams);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
        }
    }
}
