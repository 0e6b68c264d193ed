/*
 * Stacks six full-size state panels (loading, error, network error, empty, a second empty layout,
 * and an unfinished-empty panel with a jump button) in one FrameLayout, and shows at most one of
 * them at a time. The constructor reads a display style, inflates and adds every panel, then
 * starts in the loading state. Each public show method records a PageState and calls refreshState,
 * which hides every panel and reveals the one for that state. The success state hides this whole
 * view instead. Taps on panel buttons are forwarded to two listener interfaces that callers
 * register separately.
 */
package com.fennorix.psdapp.cbusiness.common.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 页面状态切换view 页面状态控制类
 * 设置显示状态
 */
public class PageStateView extends FrameLayout {

    /**
     * Values read from index 0 of the disply_style styleable: 0 selects the plain error layout
     * with a refresh button, 1 selects the animation-style error layout.
     */
    private final int styleDefault =0;
    private final int styleAnimation =1;
    private OnBtnClickListener btnClickListener;

    /**
     * refreshState reads this to pick the visible panel; every show method assigns it before
     * calling refreshState.
     */
    private PageState state = PageState.STATE_LOADING;

    private View errorView;
    private View emptyView;
    private View loadingView;
    private View netErrorView;
    private View emptyNewView;
    private View emptyUnfinishedView;

    /**
     * Holds the animation only while the loading panel is shown, so refreshState can stop it when
     * switching to any other state.
     */
    private AnimationDrawable  loadingAnimation;
    private OnUnfinishedEmptyClickListener unfinishedEmptyClickListener;
    private TextView emptyUnfinishedText;

    public PageStateView(@NonNull Context context) {
        this(context, null);
    }

    public PageStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only attrs is read here; when no value is set at index 0, getInt falls back to
        // styleDefault.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.disply_style);
        int style=typedArray.getInt(0,styleDefault);
        initViews(style);
    }

    /**
     * defStyleAttr is not forwarded, so this behaves exactly like the two-argument constructor.
     */
    public PageStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);

    }

    /**
     * defStyleAttr and defStyleRes are not forwarded either; only attrs reaches initViews through
     * the two-argument constructor.
     */
    public PageStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }


    /**
     * Runs once from the constructor, so every panel field is still null and each block inflates
     * its panel. Panels are added in the order error, empty, empty-new, unfinished, net error,
     * loading, so later ones draw above earlier ones. Only their visibility decides what shows.
     */
    private void initViews(int style) {
        LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        if (errorView == null) {

            // Style 0 wires the refresh button to btnClickListener; style 1 inflates the
            // animation-style layout and only sets its message.
            if (style==styleDefault) {
                errorView = View.inflate(getContext(), R.layout.view_error_new, null);
                TextView pageError = (TextView) errorView.findViewById(R.id.tv_error_state);
                pageError.setText("大王，没有找到呦！请刷新重试~");
                View error = errorView.findViewById(R.id.tv_error_refresh);
                error.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (btnClickListener != null)
                            btnClickListener.onBtnClick();
                    }
                });
            } else if(style==styleAnimation){
                errorView=View.inflate(getContext(),R.layout.view_error_new_animationstyle,null);
                TextView pageError = (TextView) errorView.findViewById(R.id.tv_error_state);
                pageError.setText("大王，没有找到呦！请刷新重试~");
            }

        }
        addView(errorView, l);

        if (emptyView == null) {
            if (style==styleDefault){
                emptyView = View.inflate(getContext(), R.layout.view_empty_new, null);
            }else if(style==styleAnimation){
                emptyView = View.inflate(getContext(), R.layout.view_empty_new, null);
            }

        }
        addView(emptyView, l);

        if (emptyNewView == null) {
            emptyNewView = View.inflate(getContext(), R.layout.view_empty_new_two, null);
        }
        addView(emptyNewView, l);

        if (emptyUnfinishedView == null) {
            emptyUnfinishedView = View.inflate(getContext(), R.layout.view_empty_unfinished, null);
            // Kept in a field so setEmptyVieUnFinishText can change this label after construction.
            emptyUnfinishedText = (TextView) emptyUnfinishedView.findViewById(R.id.tv_empty_unfinish);
            emptyUnfinishedView.findViewById(R.id.tv_new_jump).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored until setOnUnfinishedEmptyClickListener has supplied a
                    // listener.
                    if (unfinishedEmptyClickListener != null)
                        unfinishedEmptyClickListener.onUnfinishedEmptyClick();
                }
            });
        }
        addView(emptyUnfinishedView, l);


        if (netErrorView == null) {
            // Reuses the error layout with a network message. Its refresh button reaches the same
            // btnClickListener as the error panel, so the callback cannot tell which panel was
            // tapped.
            netErrorView = View.inflate(getContext(), R.layout.view_error_new, null);
            TextView neterror = (TextView) netErrorView.findViewById(R.id.tv_error_state);
            neterror.setText("大王，没有网络呦！请检查网络后重试~");
            View refresh = netErrorView.findViewById(R.id.tv_error_refresh);
            refresh.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClickListener != null)
                        btnClickListener.onBtnClick();
                }
            });
        }
        addView(netErrorView, l);

        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.view_laoding, null);
        }
        addView(loadingView, l);

        // Leaves the view visible in the loading state with its frame animation running.
        showLoading();
    }

    /**
     * Public so a host can halt the frame animation without changing state. Clearing the field
     * makes a second call a no-op.
     */
    public void stopLoadingAnimation(){
        if (loadingAnimation!=null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * 根据页面状态刷新界面
     */
    private void refreshState() {
        // Stops any running animation first, because every state, including loading, starts again
        // from a fully hidden set of panels.
        stopLoadingAnimation();
        loadingView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        netErrorView.setVisibility(View.INVISIBLE);
        emptyNewView.setVisibility(View.INVISIBLE);
        emptyUnfinishedView.setVisibility(INVISIBLE);

        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                // The ImageView with id move must hold an AnimationDrawable, or the cast fails.
                // Each showLoading call fetches and restarts that drawable.
                ImageView imageView = (ImageView) loadingView.findViewById(R.id.move);
                loadingAnimation = (AnimationDrawable) imageView.getDrawable();
                loadingAnimation.start();
                break;
            case STATE_ERROR:
                errorView.setVisibility(View.VISIBLE);
                break;
            case STATE_NETERROR:
                netErrorView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY_NEW:
                emptyNewView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY_UNFINISHED:
                emptyUnfinishedView.setVisibility(VISIBLE);
                break;
            case STATE_SUCCESS:
                // All panels are already hidden above. The container goes GONE so it takes no
                // layout space, and the other show methods set it VISIBLE again before changing
                // state.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置错误状态
     */
    public void showError() {
        // Needed because an earlier showSuccess leaves this view GONE.
        setVisibility(VISIBLE);
        state = PageState.STATE_ERROR;
        refreshState();
    }


    /**
     * 设置空数据状态
     */
    public void showEmpty() {
        setVisibility(VISIBLE);
        state = PageState.STATE_EMPTY;
        refreshState();
    }

    /**
     * 设置空数据状态（白色背景）
     */
    public void showEmptyWithBackground() {
        setVisibility(VISIBLE);
        // The white background stays on emptyView for later showEmpty calls as well, because
        // nothing here resets it.
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        state = PageState.STATE_EMPTY;
        refreshState();
    }

    public void showEmptyUnfinished() {
        setVisibility(VISIBLE);
        state = PageState.STATE_EMPTY_UNFINISHED;
        refreshState();
    }

    public void showNetError() {
        setVisibility(VISIBLE);
        state = PageState.STATE_NETERROR;
        refreshState();
    }


    /**
     * 成功状态
     */
    public void showSuccess() {
        // No setVisibility(VISIBLE) here, because refreshState makes the view GONE for this state.
        state = PageState.STATE_SUCCESS;
        refreshState();
    }



    /**
     * 设置成加载状态
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        state = PageState.STATE_LOADING;
        refreshState();
    }

    /**
     * 错误页刷新按钮点击回调
     */
    public interface OnBtnClickListener {
        void onBtnClick();
    }

    /**
     * 未完成空页面跳转按钮点击回调
     */
    public interface OnUnfinishedEmptyClickListener {
        void onUnfinishedEmptyClick();
    }

    public void setBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setOnUnfinishedEmptyClickListener(OnUnfinishedEmptyClickListener unfinishedEmptyClickListener) {
        this.unfinishedEmptyClickListener = unfinishedEmptyClickListener;
    }


    /**
     * Changes only the label on the unfinished panel; showEmptyUnfinished is still needed to
     * display it.
     */
    public void setEmptyVieUnFinishText(String str) {
        emptyUnfinishedText.setText(str);
    }

    /**
     * 页面状态枚举类
     */
    enum PageState {
        STATE_LOADING,//加载中
        STATE_EMPTY,//空状态
        STATE_ERROR,//错误
        STATE_NETERROR,
        STATE_SUCCESS,//成功
        STATE_EMPTY_NEW,
        STATE_EMPTY_UNFINISHED
    }
}
