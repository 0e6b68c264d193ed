/*
 * A full-size container that shows a loading view, then either an error view or a success view
 * supplied by the subclass, depending on what fetchData returns. Every constructor runs init,
 * which inflates and stacks all three views, shows the loading state and starts a background
 * fetch. The fetch thread decides the state, and updateView applies it on the UI thread through
 * the Activity the page was built with, so the context must be an Activity. When image URLs are
 * given, the loading and error views show the chosen image instead of a bundled placeholder.
 */
package com.fennorix.psdapp.ui.view.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;

public abstract class LoadingPage extends FrameLayout {

	private View loadingView;
	private View errorView;
	private View successView;
	private Context context;
	private String [] imageUrls;
	private int imageIndex;
	/**
	 * Runs on a worker thread, not the UI thread, and is first called during construction.
	 */
	protected abstract Object fetchData();
	private ImageLoader2 imageLoader;
	/**
	 * Set by a field initializer, which runs after super(...) and before the constructor body, so
	 * init can hand it to the loader.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.banhai_image)
			.showImageOnLoading(R.drawable.drawable_touming)
			.showImageForEmptyUri(R.drawable.banhai_image).resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
			.build();

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * imageIndex must be a valid index into imageUrls whenever the array is non-empty, because
     * init reads imageUrls[imageIndex] directly.
     */
    public LoadingPage(Context context,String[] imageUrls,int imageIndex) {
        super(context);
        this.context = context;
        this.imageUrls = imageUrls;
        this.imageIndex = imageIndex;
        init();
    }


    enum PageState {
		STATE_LOADING, STATE_SUCCESS, STATE_ERROR,
	}

	private PageState state = PageState.STATE_LOADING;//默认状态是正在加载

	private void init() {
        // context is assigned in every constructor. The Toast and both Activity casts use it.
        imageLoader = new ImageLoader2(context);
        imageLoader.setDisplayOptions(displayOptions);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		//loading
		if (loadingView == null) {
			loadingView = View.inflate(getContext(), R.layout.page_loading, null);
            ImageView imageview = (ImageView)loadingView.findViewById(R.id.iv_page_loading);

            if (imageUrls==null||imageUrls.length==0){
                imageview.setImageResource(R.drawable.banhai_image);
            }else {
                imageLoader.displayImage(imageview, ResBox.getInstance().appCompressResource(imageUrls[imageIndex],80));
            }

		}
		addView(loadingView, params);

		//失败
		if (errorView == null) {
			errorView = View.inflate(getContext(), R.layout.page_error, null);
            ImageView imageview = (ImageView)errorView.findViewById(R.id.iv_page_error);
            ImageView imageviewcancel = (ImageView)errorView.findViewById(R.id.cancel);
            if (imageUrls==null||imageUrls.length==0){
                imageview.setImageResource(R.drawable.banhai_image);
            }else {
                imageLoader.displayImage(imageview, ResBox.getInstance().appCompressResource(imageUrls[imageIndex],80));
            }
			// Tapping the error image retries: the state goes back to loading and a new fetch
			// thread starts.
			imageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//再执行一遍相同的事件
					state = PageState.STATE_LOADING;
					updateView();
					loadData();
				}
			});
            // The cancel button finishes the hosting Activity.
            imageviewcancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
		}
        addView(errorView, params);
        if (successView == null) {
            // Called from init during construction, before the subclass's own field initializers
            // have run, so the subclass must not rely on its fields here; the same holds for the
            // first fetchData call.
            successView = createSuccessView2();
        }
		if (successView == null) {
			throw new IllegalArgumentException("The method createSuccessView() can not return null!");
		}
		addView(successView, params);
		//显示
		updateView();
		loadData();
	}

	/**
	 * 在子线程中加载数据，并根据结果更新界面状态
	 * 1、界面获取到的数据为null
	 * 2、界面获取到的数据为""
	 * 这两种情况都属于不合法的数据，显示错误界面
	 */
	public void loadData() {
		new Thread() {
			@Override
			public void run() {
				Object object = fetchData();
				// Every fetch takes at least one second even when fetchData returns at once, so
				// the loading view stays up for at least that long.
				SystemClock.sleep(1000);
				// state is written here on the worker thread and read by updateView on the UI
				// thread after the post below.
				if (object == null) {
					state = PageState.STATE_ERROR;
				} else {
					if ("".equals(object.toString())) {
						state = PageState.STATE_ERROR;
					} else {
						state = PageState.STATE_SUCCESS;
					}
				}
				//主线程运行
                ((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateView();
					}
				});

			}
		}.start();
	}

	/**
	 *更新界面视图
	 *
	 * 先将所有视图设置为不可见，再根据当前状态显示对应的视图
	 */
	private void updateView(){
		loadingView.setVisibility(View.INVISIBLE);
		successView.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.INVISIBLE);
		switch (state) {
		case STATE_LOADING:
			loadingView.setVisibility(View.VISIBLE);
			break;
		case STATE_ERROR:
			errorView.setVisibility(View.VISIBLE);
            // The toast appears on every switch into the error state, including after each failed
            // retry.
            Toast.makeText(context,"加载原图失败",Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS:
			successView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 创建成功的视图
	 * 因为创建页面的效果都是业务决定的，所以在不知道成功的界面的情况下我们就会采取一种形式
	 * 告诉该调用者，你需要告诉我成功之后的界面啊~
	 */
	protected abstract View createSuccessView2();


}
