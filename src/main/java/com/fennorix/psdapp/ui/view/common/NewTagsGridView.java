/*
 * Shows a list of image URLs as square cells and opens ZoomImageActivity with every URL and the
 * tapped index when an image is clicked. onMeasure gives the grid an unbounded AT_MOST height, so
 * it grows to fit all rows instead of scrolling. Both touch overrides return false, so the grid
 * never takes touches itself and each image's own click listener handles taps. setTags must supply
 * the width that computeItemParams divides, because TagsAdapter recomputes the square cell size on
 * every getView.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;

import java.util.List;

public class NewTagsGridView extends GridView {
    private Context context;
    private List<String> tags;
    private int itemWidth;

    public NewTagsGridView(Context context) {
        this(context, null);
    }

    public NewTagsGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTagsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重新组织高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The very large AT_MOST height lets GridView measure every row, so its measured height
        // covers all items rather than one screen.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting means touch streams go on to the child image views and their click
        // listeners.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming touches means the grid does no scrolling of its own; unhandled events go
        // back to the parent.
        return false;
    }

    /**
     * Cells are square: subtract the gaps between columns and both paddings from itemWidth, then
     * divide by the column count. For example, itemWidth 700, margin 10, 3 columns and padding 20
     * on each side give 700 - 20 - 40 = 640, and 640 / 3 = 213 px per side. parent must be a
     * GridView, or the cast throws.
     */
    public static RelativeLayout.LayoutParams computeItemParams(ViewGroup parent, int itemWidth, Context context) {
        GridView gridView = (GridView) parent;
        int grid_item_margin = (int) context.getResources().getDimension(R.dimen.DIMEN_10PX);

        int numColumns = gridView.getNumColumns();
        int availableWidth = itemWidth - grid_item_margin  * (numColumns -1) - gridView.getPaddingLeft() - gridView.getPaddingRight();
        int sumItemWidth = availableWidth / numColumns ;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sumItemWidth, sumItemWidth);
        return params;
    }

    /**
     * itemWidth is stored before the adapter is built because the adapter reads it on each
     * getView; each call replaces the adapter.
     */
    public void setTags(List<String> tags,int itemWidth) {
        this.itemWidth = itemWidth;
        this.tags = tags;
        setAdapter(new TagsAdapter(context, this.tags));
    }

    class TagsAdapter extends BaseListAdapter<String> {
        private ImageLoader2 imageLoader = null;
        RelativeLayout.LayoutParams itemParams;

        public TagsAdapter(Context context, List<String> dataList) {
            super(context, dataList, R.layout.grid_item_image);
            imageLoader=new ImageLoader2(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Kept in a field because convert applies itemParams without receiving it as an
            // argument, so it is refreshed before each row is built.
            itemParams = computeItemParams(parent, itemWidth, context);
            return super.getView(position, view, parent);
        }

        @Override
        public void convert(final int position,ViewHolder viewHolder, String model) {
            ImageView imageContent = (ImageView) viewHolder.getView(R.id.iv_imageContent);
            imageContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZoomImageActivity.class);
                    // Copies the whole adapter list, not just this cell's URL, so the zoom screen
                    // can page through every image starting at the tapped position.
                    String[] urls = new String[list.size()];
                    for (int j = 0; j < urls.length; j++) {
                        urls[j] = list.get(j);
                    }
                    intent.putExtra("urls", urls);
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }
            });
            imageContent.setLayoutParams(itemParams);
            imageLoader.displayImage(imageContent,model);
        }
    }
}
