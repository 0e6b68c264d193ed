/*
 * Builds three TextViews in code at construction and reads the title, right text and right icon
 * from XML attributes. Clicks on the left view go to the left listener when one is set, and
 * otherwise finish the host activity. Clicks on the right view go to the right listener when one
 * is set, and otherwise do nothing. The setters later change title and visibility or swap
 * listeners.
 */
package com.fennorix.psdapp.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * Title bar: a back button on the left, the title in the middle and an optional right button.
 * Without a left listener the back button finishes the activity. The right button shows only
 * when it has a text or icon (attributes ntb_rightText, ntb_rightIcon) or is made visible.
 */
public class NavigationTitleBar extends RelativeLayout {
    /**
     * Created in the constructor and never null afterwards, so the setters use them directly.
     */
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    /**
     * The screens name this callback in two ways; both are called.
     */
    public interface OnLeftClickListener {
        /**
         * Both methods have empty defaults, so an implementer overrides either or both.
         */
        default void onLeftClick() {
        }

        default void exitPage() {
        }
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public NavigationTitleBar(Context context) {
        this(context, null);
    }

    public NavigationTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is passed through so a theme style can supply the attributes; the array is
        // recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationTitleBar, defStyleAttr, 0);
        String title = a.getString(R.styleable.NavigationTitleBar_ntb_title);
        // getString gives null when the attribute is absent, and rightIcon is 0 then.
        String rightText = a.getString(R.styleable.NavigationTitleBar_ntb_rightText);
        int rightIcon = a.getResourceId(R.styleable.NavigationTitleBar_ntb_rightIcon, 0);
        a.recycle();

        // 12 dp in pixels, for example 36 px at density 3, applied to all four sides of each view.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftView = addTextView(ALIGN_PARENT_LEFT, padding);
        leftView.setText("返回");
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, onLeftClick runs before exitPage and the activity is not
                // finished here; without one, only a context that is an Activity gets finished,
                // and any other context makes the click do nothing.
                if (onLeftClickListener != null) {
                    onLeftClickListener.onLeftClick();
                    onLeftClickListener.exitPage();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        titleView = addTextView(CENTER_IN_PARENT, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText(title);
        rightView = addTextView(ALIGN_PARENT_RIGHT, padding);
        rightView.setText(rightText);
        if (rightIcon != 0) {
            // The icon is the view's background, so any right text is drawn over it.
            rightView.setBackgroundResource(rightIcon);
        }
        // setRightVisibility can override this later.
        rightView.setVisibility(rightText != null || rightIcon != 0 ? VISIBLE : GONE);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick();
                }
            }
        });
    }

    /**
     * Each view is placed by the given parent rule and centred vertically; views added later draw
     * above earlier ones.
     */
    private TextView addTextView(int rule, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setTitleVisble(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * A disabled left view ignores clicks, so neither the listener nor finish runs.
     */
    public void setLeftEnabled(boolean enabled) {
        leftView.setEnabled(enabled);
    }

    /**
     * Passing null restores finishing the activity on a left click.
     */
    public void setLeftOnClickListener(OnLeftClickListener listener) {
        this.onLeftClickListener = listener;
    }

    public void setRightOnClickListener(OnRightClickListener listener) {
        this.onRightClickListener = listener;
    }
}
