/*
 * A compound LinearLayout that inflates a layout holding one TextView and colors its text with one
 * of two colors, chosen by a checked flag. The three-argument constructor, which the other two
 * delegate to, reads the initial text, checked state and both colors from XML attributes. After
 * that, callers change the state with setChecked. The view never toggles itself when clicked.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class CheckStateButton extends LinearLayout {

    private String middleText;

    private boolean checked = false;

    private TextView middleTextView;
    private int checkedColor;
    private int uncheckedColor;
    private Context mContext;

    public CheckStateButton(Context context) {
        this(context, null);
    }

    public CheckStateButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckStateButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before initView, because initView reads middleText, checked and both
        // colors when it sets up the TextView.
        this.mContext = context;
        initAttrs(attrs);
        initView();

    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray= mContext.obtainStyledAttributes(attrs, R.styleable.CheckStateButton);
        // indices into the CheckStateButton styleable
        middleText = typedArray.getString(2);
        checked=typedArray.getBoolean(0,false);
        // Colors not given in XML fall back to the two app color resources.
        checkedColor=typedArray.getColor(4,getResources().getColor(R.color.color_0099ff));
        uncheckedColor=typedArray.getColor(5,getResources().getColor(R.color.color_999));
        typedArray.recycle();
    }

    private void initView() {
        // The layout is inflated without a parent, so its root's layout attributes are not applied
        // before addView attaches it to this LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_btn_arranged_check, null);
        middleTextView = (TextView) view.findViewById(R.id.tv_middle);
        addView(view);
        middleTextView.setText(middleText);
        updateTextColor();
    }

    public void setMiddleText(String middleText) {
        // Only the displayed text changes here; the middleText field keeps the value read from
        // XML.
        this.middleTextView.setText(middleText);
    }

    private void updateTextColor() {
        if (checked) {
            middleTextView.setTextColor(checkedColor);
        } else {
            middleTextView.setTextColor(uncheckedColor);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateTextColor();
    }
    public boolean isChecked() {
        return checked;
    }
}
