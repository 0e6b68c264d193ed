/*
 * Pages through compressed, zoomable images like ZoomImagePageAdapter, but each page uses the
 * item_zoom_event layout with an MZoomImageViewEvent. Each of those image views receives the
 * LinearLayout and WebView given to the constructor, so every page shares the same two views.
 * setPrimaryItem tracks the visible page for rotateImage, and setImageUrls rebuilds every page
 * because getItemPosition always returns POSITION_NONE.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageUrl;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class ZoomImagePageEventAdapter extends PagerAdapter {
    private List<ImageUrl> imageUrls;
    private Context context;
    private LoaderImage imageLoader;
    private Matrix rotateMatrix;
    private View currentView;
    /**
     * Layout passed, with webView, to every page's image view through bindViews; it is not the
     * pager container that instantiateItem and destroyItem receive.
     */
    private LinearLayout container;
    private WebView webView;

    /**
     * Loader options: placeholders for loading, failure and empty URIs, memory and disk caching,
     * power-of-two downsampling, and RGB_565 bitmaps.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnFail( R.drawable.banhai_image )
            .showImageOnLoading( R.drawable.drawable_touming )
            .showImageForEmptyUri( R.drawable.banhai_image )
            .resetViewBeforeLoading( false ).cacheInMemory( true )
            .cacheOnDisk(true)// 缓存到磁盘
            .considerExifParams( false )
            .imageScaleType( ImageScaleType.IN_SAMPLE_POWER_OF_2 ).bitmapConfig( Bitmap.Config.RGB_565 )
            .displayer( new SimpleBitmapDisplayer() ).build();

    public ZoomImagePageEventAdapter(Context context, List<ImageUrl> images, LinearLayout container, WebView webView) {
        this.imageUrls = images;
        this.context = context;
        this.container = container;
        this.webView = webView;
        imageLoader = new LoaderImage( context );
        imageLoader.setDisplayImageOptions( displayOptions );
    }

    public void setImageUrls(List<ImageUrl> list) {
        imageUrls = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE for every page forces a full rebuild on notifyDataSetChanged, so
        // setImageUrls leaves no pages from the old list.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pager = LayoutInflater.from(context)
                .inflate(R.layout.item_zoom_event,null);
        MZoomImageViewEvent imageView = (MZoomImageViewEvent) pager.findViewById(R.id.imageView);
        // this.container is required here because the parameter named container, which is the
        // pager, shadows the field.
        imageView.bindViews(this.container,webView);
        // The image is loaded from the URL after appCompressResource rewrites it with 600.
        String url = ResBox.getInstance().appCompressResource(imageUrls.get(position).getUrl(), 600);
        imageLoader.loadImage(imageView,url);
        pager.setTag(position);
        container.addView(pager,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        try {
            ImageView view = (ImageView) ((View)arg2).findViewById(R.id.imageView);
            // Clears the shown bitmap before the page is removed from the pager.
            view.setImageBitmap(null);
            container.removeView((View) arg2);
        } catch (Exception e) {
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The primary page is the one rotateImage acts on; it stays null until the pager first
        // sets it.
        currentView = (View) object;
    }

    public void rotateImage(int angle) {
        if (currentView != null) {
            MZoomImageViewEvent imageView = (MZoomImageViewEvent) currentView.findViewById(R.id.imageView);
            if (imageView != null) {
                Bitmap bitmap = ImageUtil.getBitmap(imageView);
                if (bitmap != null) {
                    if (rotateMatrix == null) {
                        rotateMatrix = new Matrix();
                    }
                    // Each call rotates the bitmap currently shown, so angles add up: two calls
                    // with 90 give 180 degrees. createBitmap swaps width and height on a quarter
                    // turn and filters the result.
                    rotateMatrix.setRotate(angle);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),rotateMatrix,true);
                    imageView.setImageBitmap(newBitmap);
                }
            }
        }
    }
}
