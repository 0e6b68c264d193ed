/*
 * Builds one wheel row in code: a horizontal, centered LinearLayout 45 dp tall that holds an icon
 * and a single-line black label. The icon stays hidden until setImage gives it a drawable, and
 * setText fills the label.
 */
package com.fennorix.psdapp.ui.view.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.common.third.video.DensityUtil;

/**
 * 滚动条Item容器
 */
public class WheelItem extends FrameLayout {
    /**
     * 图标
     */
    private ImageView icon;
    /**
     * 文本
     */
    private TextView label;

    public WheelItem(Context context) {
        super(context);
        initViews();
    }

    public WheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WheelItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {

        LinearLayout llWrapContent = new LinearLayout(getContext());
        // The height is converted from 45 dp so that it scales with screen density, while the
        // padding of 20 on each side is in raw pixels.
        LayoutParams wraplp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
                getContext(), 45.0F));
        llWrapContent.setOrientation(LinearLayout.HORIZONTAL);
        llWrapContent.setPadding(20, 20, 20, 20);
        llWrapContent.setGravity(Gravity.CENTER);
        addView(llWrapContent, wraplp);

        icon = new ImageView(getContext());
        icon.setTag(100);
        // GONE rather than INVISIBLE, so the icon takes no space and the label stays centered
        // until an image is set.
        icon.setVisibility(View.GONE);
        LayoutParams iconlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The 20-pixel right margin separates the icon from the label only once the icon is
        // visible.
        iconlp.rightMargin = 20;
        llWrapContent.addView(icon, iconlp);

        label = new TextView(getContext());
        label.setTag(101);
        // A long name is cut to a single line and ends in an ellipsis instead of wrapping, which
        // keeps the fixed row height.
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setSingleLine();
        // Dropping the font padding keeps the text vertically centered in the 45 dp row.
        label.setIncludeFontPadding(false);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        LayoutParams labellp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        llWrapContent.addView(label, labellp);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setImage(int drawableId) {
        // Every call makes the icon visible; nothing here hides it again.
        icon.setVisibility(VISIBLE);
        icon.setImageResource(drawableId);
    }
}
