/*
 * Adds URL loading and a string border colour on top of CircleImageView, delegating loading to
 * Universal Image Loader with the shared user head options.
 */
package com.fennorix.psdapp.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 圆形头像 that can load a user head image by url.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the default head while loading and when the url is empty or fails.
     */
    public void setImageUrl(String url) {
        // displayImage loads asynchronously and needs ImageLoader initialised beforehand; a later
        // call for this view replaces an earlier pending one.
        ImageLoader.getInstance().displayImage(url, this, LoaderImage.userHeadOptions);
    }

    /**
     * Same as setImageUrl.
     */
    public void loadImage(String url) {
        setImageUrl(url);
    }

    /**
     * color is a colour string such as "#0099ff".
     */
    public void setBorderOutsideColor(String color) {
        // parseColor throws IllegalArgumentException for strings it can't parse.
        setBorderColor(Color.parseColor(color));
    }
}
