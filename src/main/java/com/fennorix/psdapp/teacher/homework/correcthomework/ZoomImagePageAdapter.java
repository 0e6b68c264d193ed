/*
 * Pages through a list of images for a ViewPager. Each page is an inflated layout whose zoomable
 * image view the image loader fills from a compressed form of the URL. setPrimaryItem records the
 * page currently shown, and rotateImage rotates that page's bitmap. Replacing or clearing the list
 * goes through notifyDataSetChanged, and because every page reports POSITION_NONE, all pages are
 * rebuilt rather than reused.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageUrl;
import com.fennorix.psdapp.cbusiness.common.view.MZoomImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class ZoomImagePageAdapter extends PagerAdapter {
    private List<ImageUrl> imageUrls;
    private Context context;
    private LoaderImage imageLoader;
    private Matrix rotateMatrix;
    private View currentView;

    /**
     * Loader options: placeholder drawables for loading, failure and empty URIs, memory and disk
     * caching, power-of-two downsampling, and RGB_565 bitmaps, which use two bytes per pixel
     * instead of four.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnFail( R.drawable.banhai_image )
            .showImageOnLoading( R.drawable.drawable_touming )
            .showImageForEmptyUri( R.drawable.banhai_image )
            .resetViewBeforeLoading( false ).cacheInMemory( true )
            .cacheOnDisk(true)// 缓存到磁盘
            .considerExifParams( false )
            .imageScaleType( ImageScaleType.IN_SAMPLE_POWER_OF_2 ).bitmapConfig( Bitmap.Config.RGB_565 )
            .displayer( new SimpleBitmapDisplayer() ).build();

    public ZoomImagePageAdapter( Context context, List<ImageUrl> images) {
        this.imageUrls = images;
        this.context = context;
        imageLoader = new LoaderImage( context );
        imageLoader.setDisplayImageOptions( displayOptions );
    }

    public void setImageUrls(List<ImageUrl> list) {
        imageUrls = list;
        notifyDataSetChanged();
    }

    /**
     * Reporting POSITION_NONE for every page makes the pager destroy and recreate all pages on
     * notifyDataSetChanged, so a new or cleared list leaves no stale images.
     */
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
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
                .inflate(R.layout.item_zoom,null);
        MZoomImageView imageView = (MZoomImageView) pager.findViewById(R.id.imageView);
        // The image is loaded from the URL after appCompressResource rewrites it with 600, not
        // from the stored URL as is.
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
            // Clearing the bitmap before removal drops the page's hold on it.
            view.setImageBitmap(null);
            container.removeView((View) arg2);
        } catch (Exception e) {
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Remembers the page the pager currently treats as primary; rotateImage acts only on this
        // view and does nothing before the first call.
        currentView = (View) object;
    }

    public void rotateImage(int angle) {
        if (currentView != null) {
            MZoomImageView imageView = (MZoomImageView) currentView.findViewById(R.id.imageView);
            if (imageView != null) {
                Bitmap bitmap = ImageUtil.getBitmap(imageView);
                if (bitmap != null) {
                    if (rotateMatrix == null) {
                        rotateMatrix = new Matrix();
                    }
                    // setRotate replaces any earlier rotation, but the result is applied to the
                    // bitmap already shown, so rotations add up: two calls with 90 show the image
                    // turned 180 degrees, and a quarter turn of a 400x300 bitmap yields 300x400.
                    rotateMatrix.setRotate(angle);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),rotateMatrix,true);
                    imageView.setImageBitmap(newBitmap);
                }
            }
        }
    }

    /**
     * Empties the list object passed to the constructor or setImageUrls, then rebuilds the pages
     * so the pager shows none; a null list is left alone.
     */
    public void clearImages() {
        if (imageUrls != null) {
            imageUrls.clear();
            notifyDataSetChanged();
        }
    }
}
