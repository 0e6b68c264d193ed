/*
 * Compound button showing a label and an arrow icon, with text, checked state and icon read from
 * the card_today_button styleable attributes. Every constructor chains to the three-argument one,
 * which loads the attributes before inflating the child layout, so the fields are filled before
 * any child view uses them. setChecked switches the arrow between down when checked and up when
 * unchecked.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class TodayCheckButton extends LinearLayout {
    private Context context;
    private String text;
    private boolean checked = false;
    private Drawable icon;
    private TextView textView;
    private ImageView iconView;
    public TodayCheckButton(Context context) {
        this(context, null);
    }

    public TodayCheckButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayCheckButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs) {
        // The TypedArray is recycled right after the three values are read, as Android expects
        // once it is no longer needed.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.card_today_button);
        // attribute indices: 0 text, 1 checked, 2 icon
        text = ta.getString(0);
        checked = ta.getBoolean(1, false);
        icon = ta.getDrawable(2);
        ta.recycle();
    }

    private void initViews() {
        // Inflated with no parent and then added, so the layout's own root layout attributes are
        // not applied; addView gives it default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_btn_today_check, null);
        textView =  (TextView) view.findViewById(R.id.tv_check_state);
        iconView = (ImageView) view.findViewById(R.id.iv_check_state);
        addView(view);
        textView.setText(text);
        iconView.setImageDrawable(icon);
        // Runs after the icon attribute is applied, so the arrow for the current checked state
        // replaces that drawable.
        updateArrow();
    }

    private void updateArrow(){
        if (checked) {
            iconView.setImageResource(R.drawable.icon_clock_down_arrow);
        } else {
            iconView.setImageResource(R.drawable.icon_clock_up_arrow);
        }
    }
    public void setText(String text) {
        // Only the TextView changes; the text field keeps the value read from the attributes.
        textView.setText(text);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateArrow();
    }
}
