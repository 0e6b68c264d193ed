/*
 * Works like a reduced page state overlay: error, empty and loading screens are stacked full-size
 * in a FrameLayout, and the current PageState chooses which one is visible. Each show method
 * stores a state and calls refreshState, which hides the three children and reveals one, or hides
 * the whole container for success. The error screen's refresh button forwards to an optional retry
 * listener.
 */
package com.fennorix.psdapp.ui.view.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class StudentPageStateView extends FrameLayout {

    private Context context;
    private View errorView;
    private View emptyView;
    private View loadingView;

    /**
     * Starts as loading, matching the showLoading call at the end of initViews.
     */
    private PageState state = PageState.STATE_LOADING ;

    enum PageState{
        STATE_LOADING,//加载
        STATE_EMPTY,//空数据
        STATE_ERROR,
        STATE_SUCCESS//加载成功

    }

    public StudentPageStateView(Context context) {
        this(context,null);
    }

    public StudentPageStateView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Reads no style attributes, so the three layouts are always the same.
     */
    public StudentPageStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initViews();
    }

    /**
     * 初始化子View.
     */
    private void initViews() {
        // The children share MATCH_PARENT params and overlap, so only their visibility decides
        // what is shown.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (errorView == null) {
                errorView = View.inflate(getContext(), R.layout.view_error_new, null);
                ((TextView) errorView.findViewById(R.id.tv_error_state)).setText("大王，没有找到呦！请刷新重试~");
                errorView.findViewById(R.id.tv_error_refresh).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (btnClickListener != null) {
                            btnClickListener.onRetryClick();
                        }
                    }
                });
        }
        addView(errorView, layoutParams);

        if (emptyView == null) {
                emptyView = View.inflate(getContext(), R.layout.view_empty_new, null);
        }
        addView(emptyView, layoutParams);


        if (loadingView == null) {
            // Uses its own loading layout, and no animation is started for it.
            loadingView = View.inflate(getContext(), R.layout.empty_loading, null);
        }
        addView(loadingView, layoutParams);

        showLoading();
    }



    /**
     * 刷新状态.
     */
    private void refreshState() {
        // All three children are hidden before the switch, so at most one is visible afterwards.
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
                // Hides the whole container and leaves the children invisible.
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * 显示错误视图.
     */
    public void showError() {
        // Visibility is restored first because an earlier showSuccess may have left the container
        // GONE.
        setVisibility(View.VISIBLE);
        state = PageState.STATE_ERROR;
        refreshState();
    }

    /**
     * 显示空数据视图
     */
    public void showEmpty() {
        setVisibility(View.VISIBLE);
        state = PageState.STATE_EMPTY;
        refreshState();
    }

    /**
     * 显示加载成功视图.
     */
    public void showSuccess() {
        state = PageState.STATE_SUCCESS;
        refreshState();
    }

    /**
     * 显示加载中视图.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        state = PageState.STATE_LOADING;
        refreshState();
    }

    /**
     * May be null; the error view's refresh handler checks it on each click.
     */
    private StudentRetryClickListener btnClickListener;
    /**
     * 设置按钮监听器.
     */
    public void setBtnClickListener(StudentRetryClickListener listener)
    {
        this.btnClickListener=listener;
    }
    public interface StudentRetryClickListener
    {
        void onRetryClick();
    }


}
