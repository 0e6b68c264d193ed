/*
 * Covers a page with a loading, empty or error screen, and on success either hides itself or shows
 * a supplied child view. Each show method sets state and calls refreshState. refreshState inflates
 * common_state_view once, stops any animation, removes all children and configures the layout for
 * the state. It then re-adds exactly one child. The state button routes clicks through
 * buttonAction to a BtnClickListener. Loading animations restart on attach and stop on detach.
 */
package com.fennorix.psdapp.common.widget.pagestateview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.psdapp.R;

/**
 * 页面切换的加载动画界面
 */
public class PageStateView extends FrameLayout {

    /**
     * The constructor's refreshState call means a new view starts out showing the loading screen.
     */
    private PageState state = PageState.STATE_LOADING;
    /**
     * 0 makes STATE_SUCCESS hide the whole view; any other value shows childView instead.
     */
    private int defaultPage = 0;

    /**
     * Either "refresh" or "skip", set by setButton and read at click time, so the last state that
     * set a button decides which callback fires.
     */
    private String buttonAction = "refresh";

    private ImageView stateImage;

    private TextView stateContentView;

    private TextView buttonView;

    private LinearLayout stateLayout;

    private RelativeLayout loadingLayout;

    private View childView;

    private LottieAnimationView lottieView;

    private TextView loadingTextView;

    private ValueAnimator loadingAnimator;

    private View stateView;

    /**
     * Each entry is five characters wide, so the loading text keeps the same length as the dots
     * advance.
     */
    private String[] loadingDots = new String[]{"     ", ".    ", ". .  ", ". . ."};

    /**
     * 按钮点击事件监听
     */
    private BtnClickListener clickListener;

    /**
     * 添加一个子View
     */
    public void setChildView(View childView) {
        // The child is only added when refreshState handles STATE_SUCCESS with a non-zero
        // defaultPage, so set it before calling showSuccess.
        this.childView = childView;
    }

    public PageStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshState();
    }

    public PageStateView(@NonNull Context context) {
        this(context, null);
    }


    public void showLoading() {
        state = PageState.STATE_LOADING;
        refreshState();
    }

    /**
     * 显示加载成功
     */
    public void showSuccess() {
        state = PageState.STATE_SUCCESS;
        refreshState();
    }

    /**
     * 显示错误
     */
    public void showError() {
        state = PageState.STATE_ERROR;
        refreshState();
    }

    /**
     * 显示无数据
     */
    public void showEmpty() {
        state = PageState.STATE_EMPTY;
        refreshState();
    }

    public void showNetError() {
        state = PageState.STATE_NET_ERROR;
        refreshState();
    }

    public void showNoHomework() {
        state = PageState.STATE_NO_HOMEWORK;
        refreshState();
    }

    public void showNoCardRecord() {
        state = PageState.STATE_NO_CARD_RECORD;
        refreshState();
    }

    public void showNoComment() {
        state = PageState.STATE_NO_COMMENT;
        refreshState();
    }

    public void showNoMessage() {
        state = PageState.STATE_NO_MESSAGE;
        refreshState();
    }

    private void refreshState() {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The state layout is inflated once and its views are looked up once, then reused for
        // every later state.
        if (stateView == null) {
            stateView = inflate(getContext(), R.layout.common_state_view, null);
            loadingLayout = (RelativeLayout) stateView.findViewById(R.id.rl_loading);
            stateLayout = (LinearLayout) stateView.findViewById(R.id.ll_state);
            loadingTextView = (TextView) stateView.findViewById(R.id.tv_loading);
            lottieView = (LottieAnimationView) stateView.findViewById(R.id.lottie_view);
            stateImage = (ImageView) stateView.findViewById(R.id.iv_state_view);
            stateContentView = (TextView) stateView.findViewById(R.id.tv_state_content);
            buttonView = (TextView) stateView.findViewById(R.id.btn_state);
        }
        // Stopping first keeps the dot animator from updating text while the view is swapped;
        // removeAllViews ensures only one child is added below.
        stopLoadingAnimation();
        removeAllViews();
        switch (state) {
            case STATE_LOADING:
                setViewVisibility(0);
                // Resetting progress restarts the Lottie animation from its first frame.
                lottieView.setProgress(0f);
                lottieView.playAnimation();
                startLoadingAnimation();
                break;

            case STATE_ERROR:
                setViewVisibility(1);
                setButton("refresh", "重试一下");
                setStateContent(R.string.common_load_error, R.drawable.img_load_error);
                break;

            case STATE_EMPTY:
                setViewVisibility(2);
                setStateContent(R.string.common_data_empty, R.drawable.img_data_empty);
                break;

            case STATE_NET_ERROR:
                setViewVisibility(1);
                setButton("refresh", "重试一下");
                setStateContent(R.string.common_net_error, R.drawable.img_no_net);
                break;

            case STATE_NO_HOMEWORK:
                setViewVisibility(1);
                setButton("skip", "做练习 赚学米");
                setStateContent(R.string.no_homework, R.drawable.img_no_homework);
                break;

            case STATE_NO_CARD_RECORD: //暂无点卡消息
                setViewVisibility(2);
                setStateContent(R.string.no_card_record, R.drawable.img_no_card_record);
                break;

            case STATE_NO_COMMENT://暂无评论
                setViewVisibility(2);
                setStateContent(R.string.no_comment, R.drawable.img_no_comment);
                break;

            case STATE_NO_MESSAGE://暂无消息
                setViewVisibility(2);
                setStateContent(R.string.no_message, R.drawable.img_no_message);
                break;
            case STATE_SUCCESS:
                // This break leaves only the switch, so the code below still re-adds stateView,
                // but the whole view is GONE.
                if (defaultPage == 0) {
                    setVisibility(GONE);
                    break;
                }
                setVisibility(VISIBLE);
                stateLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                addView(childView, layoutParams);
                // Returning skips the button listener and keeps stateView out, so childView is the
                // only child.
                return;
        }

        // The listener is recreated on each refresh; states using viewType 2 get it too, but their
        // button is GONE.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (buttonAction.equals("refresh")) {
                        clickListener.onRefresh();
                    } else if (buttonAction.equals("skip")) {
                        clickListener.onSkip();
                    }
                }
            }
        });

        addView(stateView, layoutParams);
    }

    /**
     * 停止动画
     */
    private void stopLoadingAnimation() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts loading after a detach, which cleared loadingAnimator. lottieView is non-null
        // because the constructor already inflated the layout.
        if (state == PageState.STATE_LOADING && loadingAnimator == null) {
            lottieView.playAnimation();
            startLoadingAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and dropping the animator here stops its infinite repeat from updating the
        // text while detached.
        stopLoadingAnimation();
        super.onDetachedFromWindow();
    }


    /**
     * 设置状态页面显隐
     */
    private void setViewVisibility(int viewType) {
        // 0 shows the loading layout, 1 shows the state layout with its button, and 2 shows the
        // state layout without the button.
        switch (viewType) {
            case 0:
                setVisibility(VISIBLE);
                stateLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                break;

            case 1:
                setVisibility(VISIBLE);
                stateLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                buttonView.setVisibility(VISIBLE);
                break;

            case 2:
                setVisibility(VISIBLE);
                stateLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                buttonView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 开启loading动画
     */
    private void startLoadingAnimation() {
        if (loadingAnimator == null) {
            // Counts 0 to 4 every 2000 ms and repeats forever. The modulo maps 4 back to index 0,
            // so the dots cycle blank, one, two, three.
            loadingAnimator = ValueAnimator.ofInt(0, 4).setDuration(2000);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    loadingTextView.setText("加载中" + loadingDots[value % loadingDots.length]);
                }
            });
        }
        // Usually a fresh animator, because stopLoadingAnimation nulls the field before each
        // refresh.
        loadingAnimator.start();
    }

    /**
     * 设置默认展示的页面
     */
    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    private void setButton(String action, String str) {
        buttonAction = action;
        // The button text is fixed per state, while action decides which listener callback a click
        // triggers.
        buttonView.setText(str);
    }

    /**
     * 状态页面的默认字符与图片
     */
    private void setStateContent(int content, int imgid) {
        stateImage.setImageResource(imgid);
        stateContentView.setText(content);
    }

    /**
     * 按钮点击事件监听
     */
    public void setClickListener(BtnClickListener listener) {
        clickListener = listener;
    }

}
