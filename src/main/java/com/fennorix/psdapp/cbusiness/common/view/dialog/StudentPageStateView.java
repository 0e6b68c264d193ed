/*
 * A smaller page-state overlay with three stacked full-size panels (error with a refresh button,
 * empty, and loading). refreshState shows one of them, or hides the whole view on success. Every
 * constructor reaches the three-argument one, which inflates the panels and starts in the loading
 * state. Unlike PageStateView, it has no loading animation to manage, and setErrorViewState can
 * turn the error panel into a message without a button.
 */
package com.fennorix.psdapp.cbusiness.common.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 页面状态切换view 页面状态控制类
 * 设置显示状态
 */
public class StudentPageStateView extends FrameLayout {

    private OnBtnClickListener btnClickListener;

    private PageState state = PageState.STATE_LOADING;

    private View errorView;
    private View emptyView;
    private View loadingView;
    private TextView errorText;
    private TextView refreshButton;
    private Context context;

    /**
     * All construction passes through here; the shorter constructors supply defStyleAttr 0 and, if
     * needed, a null AttributeSet.
     */
    public StudentPageStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public StudentPageStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentPageStateView(Context context) {
        this(context, null);
    }

    /**
     * Called once from the constructor, so each null check succeeds and each panel is inflated.
     * Loading is added last and draws on top of the others.
     */
    private void initViews() {
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.view_error_new, null);
            // errorText and refreshButton are kept in fields so setErrorViewState can change them
            // later.
            errorText = (TextView) errorView.findViewById(R.id.tv_error_state);
            errorText.setText("大王，没有找到呦！请刷新重试~");
            refreshButton = (TextView) errorView.findViewById(R.id.tv_error_refresh);
            refreshButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until setBtnClickListener has supplied a listener.
                    if (btnClickListener != null) {
                        btnClickListener.onBtnClick();
                    }
                }
            });
        }
        addView(errorView, l);

        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.view_empty_new, null);
        }

        addView(emptyView, l);

        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.empty_loading, null);
        }

        addView(loadingView, l);
        showLoading();

    }


    /**
     * 根据页面状态刷新界面
     */
    private void refreshState() {
        // Every panel is hidden first, so afterwards exactly one is visible, or none in the
        // success state.
        loadingView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                errorView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                emptyView.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                // Hides the container itself; showError, showEmpty and showLoading make it VISIBLE
                // again.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置错误状态
     */
    public void showError() {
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


    public void setBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Hides the refresh button and replaces the message, and both changes persist. It does not
     * switch state, so showError is still needed to display the panel.
     */
    public void setErrorViewState(String msg){
        refreshButton.setVisibility(View.GONE);
        errorText.setText(msg);
    }

    /**
     * 页面状态枚举类
     */
    enum PageState {
        STATE_LOADING,//加载中
        STATE_EMPTY,//空状态
        STATE_ERROR,//错误
        STATE_SUCCESS//成功
    }
}
