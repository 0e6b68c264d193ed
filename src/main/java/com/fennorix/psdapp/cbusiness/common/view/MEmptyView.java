/*
 * Shows a loading animation, an error page or one of two empty pages in place of a bound content
 * view. Unlike EmptyDataView it keeps just one page attached: showLoading, showEmpty and showError
 * each stop any running animation, remove all children and add their page. showBindView hides this
 * view and shows the bound one. setBindView switches straight to loading. invokeMethod calls a
 * named method on a target by reflection after showing loading, and turns to the error page if the
 * call fails.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;

import java.lang.reflect.Method;

/**
 * Description  联网中 无数据 网络错误和联网失败的显示界面
 * <p/>
 * 1、设置绑定View
 * 2、在获取数据中
 * 3、设置错误View，空View
 */
public class MEmptyView extends RelativeLayout implements View.OnClickListener {


    private View loadingView;
    private View errorView;
    private View emptyView;
    private View emptyNewView;
    private Button errorButton;
    private Button emptyButton;
    private AnimationDrawable animation;
    /**
     * One params object is reused for each page; the previous page is removed before each addView.
     */
    private RelativeLayout.LayoutParams matchParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private Context context = null;

    public MEmptyView(Context context) {
        this(context, null);
    }

    public MEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * defStyle and styleres are ignored; both forward to the two-argument constructor.
     */
    public MEmptyView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public MEmptyView(Context context, AttributeSet attrs, int defStyle, int styleres) {
        this(context, attrs);
    }

    public void initViews() {
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        errorView = LayoutInflater.from(context).inflate(R.layout.view_error, null);
        errorButton = (Button) errorView.findViewById(R.id.buttonError);
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        emptyNewView = LayoutInflater.from(context).inflate(R.layout.view_empty_new, null);
        emptyButton = (Button) emptyView.findViewById(R.id.buttonEmpty);
        // Clicks on the empty page's root go to onClick, whose body is empty.
        emptyView.findViewById(R.id.rl_empty).setOnClickListener(this);

    }

    private View bindView;

    public void setBindView(View v) {
        bindView = v;
        // Binding hides the bound view at once; it reappears only through showBindView.
        showLoading();
    }

    public void showLoading() {
        if (bindView != null) {
            bindView.setVisibility(GONE);
        }
        removeAllViews();
        addView(loadingView, matchParams);
        setVisibility(VISIBLE);

        // The image's drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException.
        ImageView moveImg = (ImageView) loadingView.findViewById(R.id.move);

        // Stopping the previous animation first leaves only one running and referenced.
        stopaniamtion();

        animation = (AnimationDrawable) moveImg.getDrawable();

        animation.start();
    }

    public void showBindView() {
        // Only hides this view; the current page stays attached until the next show call replaces
        // it.
        setVisibility(GONE);
        stopaniamtion();
        if (bindView != null) {
            bindView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty() {
        stopaniamtion();
        if (bindView != null) {
            bindView.setVisibility(View.GONE);
        }
        removeAllViews();
        addView(emptyView, matchParams);


        setVisibility(VISIBLE);

    }
    /**
     * 显示空view
     */
    public void showEmptyNew() {
        stopaniamtion();
        // With no bound view nothing but stopping the animation happens, unlike showEmpty.
        if (bindView != null) {
            bindView.setVisibility(View.GONE);
            removeAllViews();
            addView(emptyNewView, matchParams);

            setVisibility(VISIBLE);
        }

    }

    public void showError() {

        stopaniamtion();
        if (bindView != null) {
            bindView.setVisibility(View.GONE);
        }

        removeAllViews();
        addView(errorView, matchParams);

        setVisibility(VISIBLE);

    }

    private void stopaniamtion() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    /**
     * The same listener goes on the error and the empty button.
     */
    public void setOnButtonClickListener(OnClickListener e) {
        errorButton.setOnClickListener(e);
        emptyButton.setOnClickListener(e);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 反射方法
     *
     * @param args       参数
     * @param target     对象
     * @param methodName 方法名称
     */
    final void invokeMethod(Object[] args, Object target, String methodName) {
        // 开始显示loading界面
        showLoading();
        // 获取参数类型
        int length = args.length;
        // Parameter types come from each argument's runtime class, so getDeclaredMethod finds only
        // a method declared on the target's own class with exactly those types: args {"x", 3} look
        // for (String, Integer), not (String, int). A null argument throws NullPointerException
        // here, outside the try.
        Class<?>[] paramClass = new Class[length];
        for (int i = 0; i < length; i++) {
            paramClass[i] = args[i].getClass();
        }
        try {
            Method method = target.getClass().getDeclaredMethod(methodName, paramClass);
            method.setAccessible(true);
            // On success the loading page stays until some other show call replaces it.
            method.invoke(target, args);
        } catch (Exception e) {
            // On failure the trace is printed and the error view is shown.
            e.printStackTrace();
            showError();
        }
    }
}
