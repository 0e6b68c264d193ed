/*
 * Binds each ImageFolder to a list_dir_item row, showing the folder name, its image count and a
 * thumbnail of its first image loaded through LoaderImage. SelectImageActivity uses it for the
 * folder list in its popup.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.content.Context;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageFolder;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class ImageFloderAdapter extends MCommonAdapter<ImageFolder>
{

    private LoaderImage imageLoader;

    public ImageFloderAdapter(Context context, List<ImageFolder> mDatas)
    {
        super(context, mDatas, R.layout.list_dir_item);
        imageLoader = new LoaderImage(context);
    }

    @Override
    public void convert(MCommonViewHolder helper, ImageFolder item)
    {
        //设置文件夹名称
        helper.setText(R.id.id_dir_item_name,item.getName());
        //设置文件夹中图片数量
        helper.setText(R.id.id_dir_item_count,item.getCount()+"");
        //设置文件夹中第一张图片
        ImageView imageView=(ImageView) helper.getView(R.id.id_dir_item_image);
        // The folder stores a plain path, so the file scheme is added for the loader.
        imageLoader.displayImageDefaultListener(imageView,"file://"+item.getFirstImgPath());
    }



}
