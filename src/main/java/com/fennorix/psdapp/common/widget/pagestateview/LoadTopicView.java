/*
 * Shows a Lottie loading animation inside a FrameLayout. The constructor inflates the layout once
 * and adds it as the only child. startLoading and stopLoading then play or cancel the animation,
 * and both do nothing if the layout holds no lottie_view.
 */
package com.fennorix.psdapp.common.widget.pagestateview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.psdapp.R;

/**
 * 自定义加载动画的View
 */

public class LoadTopicView extends FrameLayout {
    private LottieAnimationView lottieView;
    private TextView loadingText;

    public LoadTopicView(@NonNull Context context) {
        this(context, null);
    }

    public LoadTopicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with a null root leaves the layout root's own layout attributes unapplied, so
        // addView gives it the FrameLayout's default parameters.
        View contentView = View.inflate(getContext(), R.layout.common_topic_loading_view, null);
        loadingText = (TextView) contentView.findViewById(R.id.tv_loading);
        lottieView = (LottieAnimationView) contentView.findViewById(R.id.lottie_view);
        addView(contentView);
    }

    /**
     * 开始加载动画
     */
    public void startLoading() {
        if (lottieView != null) {
            lottieView.playAnimation();
        }
    }

    /**
     * 停止加载动画
     */
    public void stopLoading() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }
}
