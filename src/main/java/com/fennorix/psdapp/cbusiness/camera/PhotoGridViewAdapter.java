/*
 * Grid adapter for Image items that supports selecting more than one. selectedImages keeps the
 * tapped images in the order they were chosen. Each Image's isSeleted flag mirrors whether it is
 * in that list, so convert can restyle recycled cells from the item alone. A tap on a cell's
 * button toggles it, refuses new picks once maxCount is reached, and reports the new count to the
 * listener. getSelectedImages hands out the live list, so the caller reads and changes the same
 * objects.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Image;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewAdapter extends MCommonAdapter<Image> {

    /**
     * Selection order is kept. SelectImageActivity treats index 0 as the image to edit and returns
     * paths in this order.
     */
    private List<Image> selectedImages = new ArrayList<>();
    /**
     * Default limit, replaced by setMaxCount. A value of 0 rejects every pick.
     */
    private int maxCount = 9;
    /**
     * Created on the first rejected pick and reused after that, so its text reflects maxCount at
     * that moment.
     */
    private Toast toast;
    private OnSelectedChangeListener selectedChangeListener;
    private LoaderImage imageLoader;

    public PhotoGridViewAdapter(Context context, List<Image> mData) {
        super(context, mData, R.layout.grid_item);
        imageLoader = new LoaderImage(context);
    }

    /**
     * 获取已选图片
     */
    public List<Image> getSelectedImages() {
        // Returns the live list, not a copy; the edit flow in SelectImageActivity changes a path
        // through it.
        return selectedImages;
    }

    /**
     * 设置最大图片数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 设置已选择图片个数的监听
     */
    public void setSelectedChangeListener(OnSelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    /**
     * 清空选中的图片，将全部变为未选中
     */
    public void clearSelection(){
        // The flags are reset before the redraw is requested so every cell draws unselected. The
        // listener is not called here, so the caller updates its own count display.
        for (Image image : selectedImages) {
            image.setIsSeleted(false);
        }
        this.notifyDataSetChanged();
        selectedImages.clear();
    }

    @Override
    public void convert(MCommonViewHolder holder, final Image image) {
        final ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);
        imageLoader.displayImageWithFallback(imageView, "file://" + image.getPath());
        final ImageButton selectButton = (ImageButton) holder.getView(R.id.id_item_select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedImages.contains(image)) {
                    // A pick is refused once the list size equals the limit. For example, with
                    // maxCount 9 the tenth pick shows the toast, and with maxCount 0 the very
                    // first pick does.
                    if (selectedImages.size() == maxCount) {
                        if (toast == null) {
                            if (maxCount == 0) {
                                toast = Toast.makeText(getContext(), "图片数量已最多，不可添加图片", Toast.LENGTH_SHORT);
                            } else {
                                toast = Toast.makeText(getContext(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT);
                            }
                        }
                        toast.show();
                    } else {
                        selectedImages.add(image);
                        image.setIsSeleted(true);
                        selectButton.setImageResource(R.drawable.pictures_selected);
                        // A semi-transparent gray filter dims selected thumbnails; the fully
                        // transparent filter in the other branch removes it.
                        imageView.setColorFilter(Color.parseColor("#aa999999"));
                        if (selectedChangeListener != null) {
                            selectedChangeListener.onSelectedChanged(selectedImages.size());
                        }
                    }
                } else {
                    selectedImages.remove(image);
                    image.setIsSeleted(false);
                    selectButton.setImageResource(R.drawable.picture_unselected);
                    imageView.setColorFilter(Color.parseColor("#00000000"));
                    if (selectedChangeListener != null) {
                        selectedChangeListener.onSelectedChanged(selectedImages.size());
                    }
                }
            }
        });

        // 如果选择了则设置样式
        if (image.isSeleted()) {
            selectButton.setImageResource(R.drawable.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#aa999999"));
        }else{
            selectButton.setImageResource(R.drawable.picture_unselected);
            imageView.setColorFilter(Color.parseColor("#00000000"));
        }
    }

    /**
     * Called after every add or remove with the new selection size.
     */
    public interface OnSelectedChangeListener{
        void onSelectedChanged(int count);
    }


}
