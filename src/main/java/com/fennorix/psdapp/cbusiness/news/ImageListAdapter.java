package com.fennorix.psdapp.cbusiness.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.squareup.picasso.Picasso;

public class ImageListAdapter extends CommonAdapter<String> {
    /**
     * Protected, so only this package or subclasses can create it; the base adapter gets null
     * context, null data and layout id 0.
     */
    protected ImageListAdapter(){
        super(null,null,0);
    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
       return super.getView(position, contentView, parent);
    }

    @Override
    public void convert(int position, ViewHolder holder, String imageContent) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_imageContent);
        // Each image address comes from appCompressResource with 200 as its size argument.
        Picasso.with(mContext).load(ResBox.getInstance().appCompressResource(imageContent, 200)).a(R.drawable.pic_list_placeholder)
                .b(R.drawable.pic_list_placeholder).into(imageView);
    }

}
