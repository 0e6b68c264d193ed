/*
 * Shows one of three overlapping full-size layers while data loads: a loading image, an error
 * image with retry and close controls, and a success view supplied by a subclass. Construction
 * builds all three layers and starts loading at once. A worker thread calls requestData, waits a
 * second and sets the state from the result. refreshView, run on the UI thread, makes only the
 * matching layer visible. The Context must be an Activity, because results are posted with
 * runOnUiThread and the close control finishes it.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

public abstract class LoadingPage extends FrameLayout {
    private View loadingView;
    private View successView;
    private View errorView;
    /**
     * Starts as loading, so the first refreshView inside initView shows the loading layer.
     */
    private PageState state = PageState.STATE_LOADING;
    private LoaderImage imageLoader;
    /**
     * When non-empty, the entry at index is shown on both the loading and error layers, so index
     * must lie within the array. The two-argument constructors leave this null, and the bundled
     * drawable is used instead.
     */
    private String[] imagePaths;
    private int index;
    private Context context;

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public LoadingPage(Context context,String[] paths, int index) {
        super(context);
        this.context=context;
        this.imagePaths = paths;
        this.index = index;
        initView();
    }

    /**
     * Every constructor calls this, so createSuccessView2 and requestData run before the
     * subclass's own field initializers and constructor body. displayOptions is already set here,
     * because field initializers run before the constructor body wherever they appear.
     */
    private void initView() {
        imageLoader = new LoaderImage(context);
        imageLoader.setDisplayOptions(displayOptions);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.page_loading, null);
            ImageView ivloading = (ImageView) loadingView.findViewById(R.id.iv_page_loading);
            if(imagePaths != null && imagePaths.length != 0)
            imageLoader.displayImageDefault(ivloading, ResBox.getInstance().appCompressResource(imagePaths[index], 80));
            else
                ivloading.setImageResource(R.drawable.banhai_image);

        }
        addView(loadingView, params);
        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.page_error, null);
            ImageView ivPageError = (ImageView) errorView.findViewById(R.id.iv_page_error);
            ImageView cancel = (ImageView)errorView.findViewById(R.id.cancel);
            if(imagePaths!=null&&imagePaths.length!=0)
            imageLoader.displayImageDefault(ivPageError, ResBox.getInstance().appCompressResource(imagePaths[index], 80));
            else
                ivPageError.setImageResource(R.drawable.banhai_image);
            ivPageError.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting the state before refreshView shows the loading layer during the
                    // retry instead of leaving the error layer up.
                    state = PageState.STATE_LOADING;
                    refreshView();
                    startLoading();
                }
            });
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity)(context)).finish();

                }
            });

        }
        addView(errorView, params);

        if (successView == null) {
            successView = createSuccessView2(); // 子类实现
        }
        // A null success view would make refreshView fail later, so construction stops here
        // instead.
        if (successView == null) {
            throw new IllegalArgumentException("The method createSuccessView() can not return null!");
        }
        addView(successView, params);

        //刷新界面
        refreshView();

        //加载数据
        startLoading();
    }

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.banhai_image)       // 加载或解码失败时显示的图片
            .showImageOnLoading(R.drawable.drawable_touming)       // 加载期间显示的图片
            .showImageForEmptyUri(R.drawable.banhai_image)     // 加载空URL,设置显示的图片
            .resetViewBeforeLoading(false)      // 设置图片下载前是否重置，复位
            .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(false)      // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)   // 设置图片的解码类型
            .displayer(new SimpleBitmapDisplayer()) // 设置图片的显示方式
            .build(); // 创建配置过得DisplayImageOption对象

    public void startLoading() {
        new Thread() {
            public void run() {
                Object data = requestData();
                // The pause follows requestData, so even an instant result keeps the loading layer
                // up for at least a second.
                SystemClock.sleep(1000);

                // A non-null result counts as success only if its toString is non-empty. For
                // example, an empty String gives the error state.
                if (data == null) {
                    state = PageState.STATE_ERROR;
                }else if (data.toString().isEmpty()) {
                    state = PageState.STATE_ERROR;
                }else{
                    state = PageState.STATE_SUCCESS;
                }


                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View changes must happen on the UI thread, so the refresh is posted
                        // through the Activity cast from context.
                        refreshView();
                    }
                });
            }
        }.start();
    }

    /**
     * Hides all layers first so that exactly one is visible after the switch. The error case also
     * shows a toast on each call, including every failed retry.
     */
    private void refreshView() {
        loadingView.setVisibility(View.INVISIBLE);
        successView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);

        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                errorView.setVisibility(View.VISIBLE);
                Toast.makeText(context, "加载原图失败", Toast.LENGTH_SHORT).show();
                break;
            case STATE_SUCCESS:
                successView.setVisibility(View.VISIBLE);
                break;
        }
    }

    enum PageState {
        STATE_LOADING, // 加载
        STATE_SUCCESS, // 成功
        STATE_ERROR, // 失败;
    }

    protected abstract Object requestData(); // 加载数据

    protected abstract View createSuccessView2(); // 创建加载成功界面


}
