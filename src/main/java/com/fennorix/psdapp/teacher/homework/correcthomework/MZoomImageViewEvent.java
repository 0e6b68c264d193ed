/*
 * Hides two optional companion views for the length of a touch gesture on the zoom image.
 * bindViews stores the views, and onTouchEvent hides them on the first move. Before hiding, it
 * records each view's visibility, and it puts those recorded values back on lift or cancel. The
 * hidden flag ties the two halves together, so the record is taken once per gesture. Every event
 * still goes to MZoomImageView, and its result is returned unchanged.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fennorix.psdapp.cbusiness.common.view.MZoomImageView;

/**
 * Zoomable answer image of the correcting screen. While a finger is on the image, the floating
 * question handle and question view bound to it step aside, so they do not cover what the teacher
 * looks at; they come back, as they were, when the finger is lifted.
 */
public class MZoomImageViewEvent extends MZoomImageView {

    private LinearLayout dragLayout;
    private WebView questionView;
    /**
     * Holds the visibility seen just before hiding, so a view that was GONE is restored as GONE
     * rather than VISIBLE.
     */
    private int dragVisibility = View.VISIBLE;
    private int questionVisibility = View.VISIBLE;
    /**
     * True from the first move until the lift. Without it, every later move would record
     * INVISIBLE, and the restore would leave both views hidden.
     */
    private boolean hidden = false;

    public MZoomImageViewEvent(Context context) {
        super(context);
    }

    public MZoomImageViewEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MZoomImageViewEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Either argument may be null; a null view is skipped both when hiding and when restoring.
     */
    public void bindViews(LinearLayout dragLayout, WebView questionView) {
        this.dragLayout = dragLayout;
        this.questionView = questionView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so a second finger lifting arrives as
        // ACTION_POINTER_UP and the views stay hidden until the last finger leaves.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!hidden) {
                    hidden = true;
                    if (dragLayout != null) {
                        dragVisibility = dragLayout.getVisibility();
                        dragLayout.setVisibility(View.INVISIBLE);
                    }
                    if (questionView != null) {
                        questionVisibility = questionView.getVisibility();
                        questionView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL restores as well, so the views come back when a parent view takes over the
            // gesture.
            case MotionEvent.ACTION_CANCEL:
                if (hidden) {
                    hidden = false;
                    if (dragLayout != null) {
                        dragLayout.setVisibility(dragVisibility);
                    }
                    if (questionView != null) {
                        questionView.setVisibility(questionVisibility);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
