/*
 * Stacks six full-size state screens in one FrameLayout: loading, error, network error and three
 * empty variants. It shows at most one of them, chosen by the current PageState. Every show method
 * records a state and calls refreshState, which stops any running loading animation, hides all
 * children and then reveals the chosen one; the success state hides the whole container instead. A
 * style attribute read in the constructor picks the error layout. The retry and unfinished buttons
 * forward clicks to listeners that callers may set at any time.
 */
package com.fennorix.psdapp.ui.view.common.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class PageStateView extends FrameLayout {
    /**
     * Values of the first attribute in the styleable array; styleDefault is also the fallback when
     * the attribute is absent.
     */
    private final int styleDefault=0;
    private final int styleAnimation=1;

    private Context context;
    private View errorView;
    private View emptyView;
    private View emptyNewView;
    private View emptyUnfinishedView;
    private View netErrorView;
    private View loadingView;

    /**添加动画**/
    private AnimationDrawable loadingAnimation;

    /**
     * Starts as loading, matching the showLoading call that ends initViews.
     */
    private PageState state = PageState.STATE_LOADING ;

    /**
     * Assigned in initViews, so setEmptyVieUnFinishText can only be used after construction.
     */
    private TextView unfinishedTextView;

    enum PageState{
        STATE_LOADING,//加载
        STATE_EMPTY,//空数据
        STATE_ERROR,
        STATE_NETERROR,//没有网络
        STATE_SUCCESS,//加载成功
        STATE_EMPTY_NEW,//空数据
        STATE_EMPTY_UNFINISHED,//空数据
    }

    public PageStateView(Context context) {
        this(context,null);
    }

    public PageStateView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PageStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //获得我们所定义的自定义样式属性
        TypedArray mTyped=context.obtainStyledAttributes(attrs, com.fennorix.psdapp.AppResources.Styleable.disply_style);
        // Index 0 is the only attribute read; its value decides which error layout initViews
        // inflates.
        int attr=mTyped.getInt(0,styleDefault);
        this.context=context;
        initViews(attr);

    }

    /**
     * 初始化子View.
     */
    private void initViews(int style) {
        // One MATCH_PARENT params object is shared, so every child fills the frame and they
        // overlap; visibility alone decides which one is seen.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (errorView == null) {
            // Only the default style hooks the refresh button to the retry listener; the
            // animation-style error layout gets its text but no click handler.
            if (style==styleDefault) {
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
            }else if (style==styleAnimation){
                errorView = View.inflate(getContext(), R.layout.view_error_new_animationstyle, null);
                ((TextView) errorView.findViewById(R.id.tv_error_state)).setText("大王，没有找到呦！请刷新重试~");

            }
        }
        addView(errorView, layoutParams);

        // Both style branches inflate the same empty layout.
        if (emptyView == null) {
            if (style==styleDefault) {
                emptyView = View.inflate(getContext(), R.layout.view_empty_new, null);
            }else if (style==styleAnimation){
                emptyView = View.inflate(getContext(), R.layout.view_empty_new, null);
            }
        }
        addView(emptyView, layoutParams);

        if(emptyNewView == null){
            emptyNewView = View.inflate(getContext(), R.layout.view_empty_new_two, null);
        }
        addView(emptyNewView, layoutParams);

        if(emptyUnfinishedView == null){
            emptyUnfinishedView = View.inflate(getContext(), R.layout.view_empty_unfinished, null);
            unfinishedTextView = (TextView) emptyUnfinishedView.findViewById(R.id.tv_empty_unfinish);
            emptyUnfinishedView.findViewById(R.id.tv_new_jump).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(unfinishedClickListener != null){
                        unfinishedClickListener.onUnfinishedClick();
                    }
                }
            });
        }
        addView(emptyUnfinishedView, layoutParams);

        // Reuses the default error layout with network text, and its refresh button calls the same
        // retry listener as errorView.
        if (netErrorView == null) {
            netErrorView = View.inflate(getContext(), R.layout.view_error_new, null);
            ((TextView) netErrorView.findViewById(R.id.tv_error_state)).setText("大王，没有网络呦！请检查网络后重试~");
            netErrorView.findViewById(R.id.tv_error_refresh).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClickListener != null) {
                        btnClickListener.onRetryClick();
                    }
                }
            });
        }
        addView(netErrorView, layoutParams);

        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.view_laoding, null);
        }
        addView(loadingView, layoutParams);

        // A new view therefore starts in the loading state, with its animation running.
        showLoading();
    }
    /**
     * 结束动画
     */
    public void stopLoadingAnimation(){
        // Clearing the reference makes repeated calls harmless, and refreshState fetches the
        // drawable again the next time it enters the loading state.
        if(loadingAnimation!=null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
    }

    /**
     * 刷新状态.
     */
    private void refreshState() {
        // The animation is stopped and every child hidden first, so only one child is visible
        // afterwards.
        stopLoadingAnimation();
        loadingView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        netErrorView.setVisibility(View.INVISIBLE);
        emptyNewView.setVisibility(View.INVISIBLE);
        emptyUnfinishedView.setVisibility(View.INVISIBLE);
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                // The ImageView with id move must hold an AnimationDrawable, otherwise this cast
                // throws.
                loadingAnimation = (AnimationDrawable) ((ImageView)loadingView.findViewById(R.id.move)).getDrawable();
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
                emptyUnfinishedView.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                // Success hides the whole container with GONE and leaves all children invisible;
                // this is why every other show method sets VISIBLE again before refreshing.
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
     * 显示白色背景的空数据视图
     */
    public void showEmptyWhite() {
        setVisibility(View.VISIBLE);
        // The white background stays on emptyView, so later showEmpty calls also show it white.
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        state = PageState.STATE_EMPTY;
        refreshState();
    }

    /**
     * 显示另一种空数据视图
     */
    public void showEmptyNew() {
        setVisibility(View.VISIBLE);
        state = PageState.STATE_EMPTY_NEW;
        refreshState();
    }

    /**
     * 显示未完成的空数据视图
     */
    public void showEmptyUnfinished() {
        setVisibility(View.VISIBLE);
        state = PageState.STATE_EMPTY_UNFINISHED;
        refreshState();
    }

    /**
     * 显示网络错误视图
     */
    public void showNetError() {
        setVisibility(View.VISIBLE);
        state = PageState.STATE_NETERROR;
        refreshState();
    }

    /**
     * 显示加载成功视图.
     */
    public void showSuccess() {
        // No setVisibility call is needed here, because refreshState sets the container to GONE.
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
     * May be null; both retry handlers check it at click time, so it can be set after
     * construction.
     */
    private RetryClickListener btnClickListener;

    /**
     * 设置按钮监听器.
     */
    public void setBtnClickListener(RetryClickListener listener) {
        this.btnClickListener = listener;
    }

    public interface RetryClickListener {
        void onRetryClick();
    }

    private UnfinishedClickListener unfinishedClickListener;

    /**
     * 设置未完成空数据视图的按钮监听器.
     */
    public void setOnUnfinishedEmptyClickListener(UnfinishedClickListener listener) {
        // Read by the unfinished view's jump button only when it is clicked; a null listener makes
        // the click do nothing.
        this.unfinishedClickListener = listener;
    }

    public interface UnfinishedClickListener {
        void onUnfinishedClick();
    }

    /**
     * 设置未完成空数据视图的文字
     */
    public void setEmptyVieUnFinishText(String text){
        unfinishedTextView.setText(text);
    }
}
