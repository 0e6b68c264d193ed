/*
 * Placeholder layout that covers a bound content view while data loads. setBindView records the
 * content view and starts loading at once; showLoading hides the content, replaces this layout's
 * children with the inflated loading layout and restarts its frame animation; showBindView stops
 * the animation, hides this layout and reveals the content again. Two error layouts are inflated
 * from the same resource, and setOnButtonClickListener attaches one refresh listener to both.
 */
package com.fennorix.psdapp.ui.view.pk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 加载中/错误控件
 */
public class PKEmptyView extends RelativeLayout {

    /**
     * Swaps between a loading animation and error views while hiding the bound content view;
     * showBindView shows that view again.
     */
    private LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private View loadingView;
    /**
     * 刷新text
     */
    private TextView refreshText;
    /**
     * 错误text
     */
    private TextView errorText;
    /**
     * 刷新text
     */
    private TextView refreshTextSecond;
    /**
     * 错误text
     */
    private TextView errorTextSecond;


    private View bindView;
    private View errorView;
    private View errorViewSecond;
    /**
     * Kept from the constructor; the finish buttons cast it to Activity, so this view must be
     * created with an Activity context or a click throws ClassCastException.
     */
    private Context context;

    public PKEmptyView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public PKEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void initViews() {
        // Inflating with a null parent leaves the layouts without parent params; showLoading
        // supplies match-parent params when adding.
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        errorView = LayoutInflater.from(context).inflate(R.layout.activity_pk_error, null);
        refreshText = (TextView) errorView.findViewById(R.id.tv_singpass_error_refresh);
        errorText = (TextView) errorView.findViewById(R.id.tv_singpass_error);
        errorView.findViewById(R.id.btn_pk_erroer_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        errorViewSecond = LayoutInflater.from(context).inflate(R.layout.activity_pk_error, null);
        refreshTextSecond = (TextView) errorViewSecond.findViewById(R.id.tv_singpass_error_refresh);
        errorTextSecond = (TextView) errorViewSecond.findViewById(R.id.tv_singpass_error);
        errorViewSecond.findViewById(R.id.btn_pk_erroer_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
    }

    public void setBindView(View noDataView) {
        bindView = noDataView;
        showLoading();
    }


    public void showLoading() {
        if (bindView != null) {
            bindView.setVisibility(GONE);
        }
        // Clearing children first lets repeated calls re-add the loading view, since adding a view
        // that already has a parent throws IllegalStateException.
        removeAllViews();
        this.addView(loadingView, layoutParams);
        this.setVisibility(VISIBLE);
        ImageView loadingHead = (ImageView) loadingView.findViewById(R.id.move);
        // Any previous animation is stopped before the drawable is fetched again; the ImageView
        // with id move must hold an AnimationDrawable or the cast fails.
        stopAnimation();
        loadingAnimation = (AnimationDrawable) loadingHead
                .getDrawable();
        loadingAnimation.start();
    }

    /**
     * Ends loading: stops the animation, hides this view and shows the bound view again.
     */
    public void showBindView() {
        stopAnimation();
        setVisibility(GONE);
        if (bindView != null) {
            bindView.setVisibility(VISIBLE);
        }
    }

    private void stopAnimation(){
        if (loadingAnimation!=null){
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * Non-null only while an animation started by showLoading runs; stopAnimation clears it, so a
     * second stop does nothing.
     */
    private AnimationDrawable loadingAnimation;

    public void setOnButtonClickListener(OnClickListener l) {
        refreshText.setOnClickListener(l);
        refreshTextSecond.setOnClickListener(l);
    }

}
