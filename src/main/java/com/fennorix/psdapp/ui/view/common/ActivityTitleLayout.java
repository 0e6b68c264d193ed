/*
 * Builds a blue title bar from XML attributes: a title, an optional right-side text with an icon,
 * and a back button shown by default. The constructor reads the styled attributes by index, fills
 * the inflated views and then recycles the array. The setters later change the text, the back
 * button's visibility and the inflated bar's background.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.StyleableAttrs;

public class ActivityTitleLayout extends RelativeLayout {

    private final View mView;
    private Button btnBack;
    private TextView tvTitle;
    private final TextView tvRightTitle;

    public ActivityTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Colors this wrapper; setViewBackground colors the inflated child instead, which is drawn
        // on top of it.
        setBackgroundColor(context.getResources().getColor(R.color.theme_main_blue));

        // Indexes into this styleable: 0 title, 1 right title, 2 right drawable, 3 back button
        // flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundProgressBarStyleable.activity_title_layout);
        String title = typedArray.getString(0);
        String rightTitle = typedArray.getString(1);
        boolean backBtnState = typedArray.getBoolean(3, true);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.activity_title_layout, null);

        Drawable rightDrawable = typedArray.getDrawable(2);
        LinearLayout rightLl = (LinearLayout) mView.findViewById(R.id.ll_right_feature);
        btnBack = (Button) mView.findViewById(R.id.btn_back);
        // The back button is visible unless the attribute is set to false; an absent attribute
        // counts as true.
        if (backBtnState == true) {
            btnBack.setVisibility(VISIBLE);
        } else {
            btnBack.setVisibility(GONE);
        }

        ImageView ivRightFeature = (ImageView) mView.findViewById(R.id.iv_right_img);
        tvTitle = (TextView) mView.findViewById(R.id.tv_com_title);
        tvRightTitle = (TextView) mView.findViewById(R.id.tv_right_title);
        tvTitle.setText(title);
        tvRightTitle.setText(rightTitle);
        // MATCH_PARENT width and WRAP_CONTENT height, so the bar's height follows the inflated
        // layout.
        addView(mView, getWrapParams());
        // The right block is made visible only when StringUtils reports the right title as
        // non-empty; otherwise it keeps the visibility set in the layout file.
        if (!StringUtils.isEmpty(new String[]{rightTitle})) {
            rightLl.setVisibility(VISIBLE);
            tvRightTitle.setText(rightTitle);
        }
        // A missing drawable attribute gives null, which leaves the image empty.
        ivRightFeature.setImageDrawable(rightDrawable);

        // Recycled last because every read above needs the array.
        typedArray.recycle();
    }

    private LayoutParams getWrapParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightTitle(String rightTitle) {
        tvRightTitle.setText(rightTitle);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setBtnBackState(int state) {
        btnBack.setVisibility(state);
    }

    public void setViewBackground(int color) {
        mView.setBackgroundColor(color);
    }

}
