/*
 * A selectable option chip used in the card-record filter overlay. Its label and initial checked
 * state come from XML attributes, and it then inflates a single TextView layout. The checked state
 * only changes the background and text colour. setChecked restyles at once, and getMiddleText
 * exposes the label so the activity can copy it onto a tab button.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 打卡记录 地址簿 中的 几个选项CheckButton
 */

public class CardRecordCheckButton extends LinearLayout {

    private String text;
    private boolean checked = false;

    private Context context;
    private TextView textView;

    public CardRecordCheckButton(Context context) {
        this(context, null);
    }

    public CardRecordCheckButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRecordCheckButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        // Index 0 is read as the label and index 1 as the initial checked state, which defaults to
        // false. The array is recycled once both values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.card_record_button);
        text = array.getString(0);
        checked = array.getBoolean(1, false);
        array.recycle();
    }

    private void initView() {
        // The layout is inflated without a parent, then added as the chip's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_btn_card_check, null);
        textView = (TextView) view.findViewById(R.id.tv_name);
        addView(view);
        textView.setText(text);
        updateStyle();
    }

    /**
     * 更新样式
     */
    private void updateStyle() {
        // Checked chips get the blue stroke and blue text; unchecked chips get the gray stroke and
        // gray text.
        if (checked) {
            textView.setBackgroundResource(R.drawable.card_round_stroke);
            textView.setTextColor(getResources().getColor(R.color.color_00b1ff));
        } else {
            textView.setBackgroundResource(R.drawable.card_round_gray_stroke);
            textView.setTextColor(getResources().getColor(R.color.text_color_999999));
        }
    }

    public String getMiddleText() {
        return text;
    }

    /**
     * The text is not changed, so getMiddleText keeps returning the attribute label.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateStyle();
    }
}
