/*
 * Shows a grid of picked images that starts with one add entry (type 0) at its front. The
 * list-taking constructor and the two-argument XML constructor call initData, which builds the
 * list with that entry, creates the adapter and image loader, and attaches the adapter. The
 * list-taking constructor then appends the given images after the add entry. ImageAdapter draws
 * each ImageInfo by its type and wires a delete button, whose handler can put the add entry back
 * at the front.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.ArrayList;
import java.util.List;

public class CameraGridView extends GridView {

    private ImageAdapter adapter;
    private List<ImageInfo> datas;
    private Context context;
    private LoaderImage imageLoader;

    public CameraGridView(Context context, List<ImageInfo> datas) {
        super(context);
        this.context = context;
        initData();
        // A null list leaves only the add entry. initData has to run first because it is what
        // creates datas.
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * This constructor fills the list and sets the adapter when the grid is inflated from
     * XML with attributes. context is assigned after this(...) returns, and initData reads it.
     */
    public CameraGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initData();
    }

    public CameraGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the height as AT_MOST with a very large size lets the grid report the full
        // height of all its rows instead of a limited height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    // Puts the add button back at the front of the list
    private void addAddButton() {
        ImageInfo i = new ImageInfo();
        i.setType(0);
        i.setId(1);
        datas.add(0, i);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Calling this again replaces datas, the adapter and the loader, so any images already added
     * are dropped and only the add entry remains.
     */
    public void initData() {
        datas = new ArrayList<>();
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1);
        imageInfo.setResource(R.drawable.ic_add_picture);
        datas.add(imageInfo);
        adapter = new ImageAdapter(context, datas);
        imageLoader = new LoaderImage(context);
        setAdapter(adapter);
    }

    public List<ImageInfo> getDatas() {
        return datas;
    }

    public ImageInfo getDataAt(int index) {
        return datas.get(index);
    }

    @Override
    public int getCount() {
        // Counts datas directly, so the add entry is included in the count.
        return datas.size();
    }

    /**
     * This changes datas without notifying the adapter, so call refreshAdapter afterwards to
     * redraw the grid; addData works the same way.
     */
    public void removeData(int index) {
        datas.remove(index);
    }

    public void addData(ImageInfo info) {
        datas.add(info);
    }

    private class ImageAdapter extends MCommonAdapter<ImageInfo> {
        RelativeLayout.LayoutParams layoutParams;

        public ImageAdapter(Context context, List<ImageInfo> datas) {
            super(context, datas, R.layout.class_event_add_image);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView grid = (GridView) parent;
            int columnNumber = grid.getNumColumns(); //列数
            int spasing = 10; //间隔
            // Example: a grid 1000 wide with 4 columns and 20 padding on each side gives (1000 -
            // 3*10 - 40) / 4 = 232 after integer division.
            int imageWidth = (grid.getWidth() - (columnNumber - 1) * spasing - grid.getPaddingLeft() - grid.getPaddingRight()) / columnNumber; //宽

            layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(MCommonViewHolder holder, final ImageInfo imageInfo) {
            holder.getView(R.id.iv_imageContent);
            ImageView cb = (ImageView) holder.getView(R.id.img_circle_delete);
            final ImageView iv = (ImageView) holder.getView(R.id.iv_imageContent);
            // Type 3 loads a compressed remote resource (size 200) by key, and type 1 loads a
            // local file path. Any other type, the add entry included, shows the add icon with its
            // delete button hidden, so that entry cannot be deleted from here.
            if (imageInfo.getType() == 3) {
                imageLoader.displayImageDefault(iv, ResBox.getInstance().appCompressResource(imageInfo.getKey(), 200));
                cb.setVisibility(View.VISIBLE);
            } else if (imageInfo.getType() == 1) {
                imageLoader.displayImageDefault(iv, "file://" + imageInfo.getUrl());
                cb.setVisibility(View.VISIBLE);
            } else {
                iv.setImageResource(R.drawable.img_add);
                cb.setVisibility(View.GONE);
            }
            cb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.remove(imageInfo);
                    // If exactly 19 entries remain and index 0 is not type 0, addAddButton inserts
                    // the add entry at the front before the redraw. For example, deleting one of
                    // 20 image entries leaves 19 and restores the add entry.
                    if (datas.size() == 19) {
                        if (datas.get(0).getType() != 0) {
                            addAddButton();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
