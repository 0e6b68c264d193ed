/*
 * Two-state label used as a filter tab, made of a text and a marker view inflated from a layout
 * and added to this container. The checked flag is read from XML attributes and later changed with
 * setChecked. It picks the text color and whether the marker shows, and isChecked reports it back.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class WeaknessButton extends LinearLayout {
    private Context context;
    private String text;
    private boolean checked = false;
    private int textColor = Color.BLACK;
    private TextView textView;
    private View weaknessView;

    public WeaknessButton(Context context) {
        this(context, null);
    }

    public WeaknessButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so creation from code and from XML share the same setup.
     */
    public WeaknessButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes must be read first because initView applies the text and the checked state
        // they set.
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeaknessCheckButton);
        // Styleable indices: 0 checked, 1 text, 2 text color
        text = ta.getString(1);
        textColor = ta.getColor(2, Color.BLACK);
        checked = ta.getBoolean(0, false);
        ta.recycle();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_btn_check, null );
        textView = (TextView) view.findViewById(R.id.tv_status);
        weaknessView = view.findViewById(R.id.weakness_view);
        addView(view);
        textView.setText(text);
        textView.setTextColor(textColor);
        updateCheckedState();
    }

    private void updateCheckedState() {
        if (checked) {
            textView.setTextColor(getResources().getColor(R.color.color_222222));
            // INVISIBLE rather than GONE keeps the marker's space, so the layout does not shift
            // between states.
            weaknessView.setVisibility(VISIBLE);
        } else {
            textView.setTextColor(getResources().getColor(R.color.text_color_999999));
            weaknessView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Updates the view immediately; no listener is told about the change.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckedState();
    }

    public boolean isChecked() {
        return checked;
    }


}
