/*
 * Binds each PaperImg entry to the image view of an item_paper_img row. A real entry loads a
 * remote image through one shared LoaderImage. An entry flagged as the add slot shows a fixed
 * add-picture drawable instead.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.teacherexam.evaluation.PaperImg;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class PaperImgAdapter extends MCommonAdapter<PaperImg> {

    /**
     * Field initializers run after the super constructor, so getContext() already returns
     * whatever MCommonAdapter's constructor stored.
     */
    private LoaderImage loaderImage = new LoaderImage(getContext());

    public PaperImgAdapter(Context mContext, List<PaperImg> mDatas) {
        super(mContext, mDatas, R.layout.item_paper_img);
    }

    @Override
    public void convert(MCommonViewHolder viewHelper, PaperImg item) {
        ImageView imageView = (ImageView)viewHelper.getView(R.id.imageView);
        // Only non-add entries build a resource address from getKey(), passing false as the second
        // argument; the add slot needs no fetch.
        if(!item .isAdd()){
            loaderImage.load(imageView, ResBox. appServiceResource(item.getKey(),false));
        }else{
            imageView.setImageResource(R.drawable. but_add_picture);
        }
    }
}
