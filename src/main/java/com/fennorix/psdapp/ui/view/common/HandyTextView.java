/*
 * A TextView whose setText turns a null text into an empty string before passing it on, so callers
 * can hand it possibly-null values without checking and never see the word null displayed.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用TextView来显示内容的时候，不用判断内容非空致使出现"null"字符串的情况出现
 */
public class HandyTextView extends TextView {
    public HandyTextView(Context context) {
        super(context);
    }

    public HandyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        text = text == null ? "" : text;
        super.setText(text, type);
    }
}
