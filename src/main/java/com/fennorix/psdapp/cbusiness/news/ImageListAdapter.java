/*
 * Shows a list of picture addresses as item_image rows. Each row's image is loaded by Picasso from
 * the address ResBox builds with appCompressResource and the argument 200, and the list
 * placeholder is shown both while loading and when the load fails.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageListAdapter extends CommonAdapter<String> {
    /**
     * One item_image row per picture address.
     */
    public ImageListAdapter(Context context, List<String> pictures){
        super(context, pictures, R.layout.item_image);
    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
       // Only delegates to the parent; row reuse and binding through convert are unchanged.
       return super.getView(position, contentView, parent);
    }

    @Override
    public void convert(int position, ViewHolder holder, String imageContent) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_imageContent);
        // context is the field inherited from CommonAdapter, because this class declares none of
        // its own.
        Picasso.with(context).load(ResBox.getInstance().appCompressResource(imageContent, 200)).placeholder(R.drawable.pic_list_placeholder)
                .error(R.drawable.pic_list_placeholder).into(imageView);
    }

}
