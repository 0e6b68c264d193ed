/*
 * Shows a list of image addresses as square thumbnails in a grid that measures at full height, so
 * it can sit inside a scrolling parent. setItems stores the list and width and builds a fresh
 * adapter. Each cell sizes its image with getItemLayoutParams and loads it through Universal Image
 * Loader. The grid takes no touches itself, so only the images' click listeners act, each opening
 * ZoomImageActivity with the whole list and the tapped index.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of image thumbnails that grows to full height and leaves touches to its items. Tapping an
 * image opens the zoom screen on all images, starting at that index.
 */
public class NewTagsGridView extends GridView {
    /**
     * Shared with the adapter and sent in full to the zoom screen on a tap.
     */
    private List<String> items;
    /**
     * The total width given by the caller, from which cell size is computed.
     */
    private int itemWidth;

    public NewTagsGridView(Context context) {
        this(context, null);
    }

    public NewTagsGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTagsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes the grid measure every row, so it shows at full
        // height inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches reach the image views' click listeners.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the grid's own scrolling and item selection unused.
        return false;
    }

    /**
     * Square item size: itemWidth less the margins between columns and the grid's padding, split
     * over the columns. parent must be a GridView.
     */
    public static RelativeLayout.LayoutParams getItemLayoutParams(ViewGroup parent, int itemWidth, Context context) {
        // Throws ClassCastException if parent is not a GridView.
        GridView gridView = (GridView) parent;
        int margin = (int) context.getResources().getDimension(R.dimen.DIMEN_10PX);
        int numColumns = gridView.getNumColumns();
        // e.g. itemWidth 1000, margin 10, 3 columns, padding 20 each side: (1000 - 20 - 40) / 3 =
        // 313, with integer division dropping the remainder 1.
        int size = (itemWidth - margin * (numColumns - 1) - gridView.getPaddingLeft()
                - gridView.getPaddingRight()) / numColumns;
        return new RelativeLayout.LayoutParams(size, size);
    }

    public void setItems(List<String> items, int itemWidth) {
        this.itemWidth = itemWidth;
        this.items = items;
        // A new adapter on each call, so the whole grid is rebuilt.
        setAdapter(new ImagesAdapter());
    }

    private class ImagesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is always a cell this adapter built, so its first child is the
            // ImageView.
            RelativeLayout cell = (RelativeLayout) convertView;
            ImageView image;
            if (cell == null) {
                cell = new RelativeLayout(getContext());
                image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image);
            } else {
                image = (ImageView) cell.getChildAt(0);
            }
            // Set on every bind, because itemWidth can change between setItems calls.
            image.setLayoutParams(getItemLayoutParams(parent, itemWidth, getContext()));
            // A new listener on each bind captures this position, so a recycled cell opens the
            // right index.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ZoomImageActivity.class);
                    intent.putExtra("urls", items.toArray(new String[items.size()]));
                    intent.putExtra("index", position);
                    // getContext() may not be an Activity, and starting an activity from such a
                    // context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
            // Loaded asynchronously with the shared list options from LoaderImage.
            ImageLoader.getInstance().displayImage(items.get(position), image, LoaderImage.listOptions);
            return cell;
        }
    }
}
