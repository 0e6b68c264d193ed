/*
 * Renders each practice subject cell from item_practice_subject_select: title, people count, a
 * locked overlay and a cover image. The constructor builds one set of image options that every
 * cell's load uses. convert then picks either the server image or the default arena icon.
 */
package com.fennorix.psdapp.student.pk.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class PracticeSubjectListAdapter extends MCommonAdapter<PracticeSubject> {

    private LoaderImage imageLoader;

    public PracticeSubjectListAdapter(Context context, List<PracticeSubject> datas) {
        super(context, datas, R.layout.item_practice_subject_select);

        // The default arena icon stands in while loading, for an empty URI and on failure. Images
        // are cached in memory and on disk, and decoded with power-of-two downsampling in RGB_565,
        // which uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_pk_home_arena_default)
                .showImageForEmptyUri(R.drawable.icon_pk_home_arena_default)
                .showImageOnFail(R.drawable.icon_pk_home_arena_default)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(100)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // The loader holds these options for every displayImageDefault call in convert.
        imageLoader = new LoaderImage(context);
        imageLoader.setDisplayOptions(options);
    }

    @Override
    public void convert(MCommonViewHolder holder, PracticeSubject item) {

        ImageView imIsAvailable = (ImageView) holder.getView(R.id.iv_able);
        RoundedImageView ivPkSubject = (RoundedImageView) holder.getView(R.id.iv_practice_subject);
        ImageView ivPkIconRest = (ImageView) holder.getView(R.id.iv_subject_no_start);

        holder.setText(R.id.tv_subject_title, item.getSubjectName());
        holder.setText(R.id.tv_subject_break_people, item.getThroughNumber());
        // Only isAvailable 0 shows the two locked images. Any other value hides them with GONE,
        // which frees their space; this differs from the detail grid, where only 1 counts as open.
        if (item.getIsAvailable() == 0) {
            ivPkIconRest.setVisibility(View.VISIBLE);
            imIsAvailable.setVisibility(View.VISIBLE);
        } else {
            ivPkIconRest.setVisibility(View.GONE);
            imIsAvailable.setVisibility(View.GONE);
        }
        if (item.getSubjectImg().equals("")) {
            imageLoader.displayImageDefault(ivPkSubject, "drawable://" + R.drawable.icon_pk_home_arena_default);
        } else {
            imageLoader.displayImageDefault(ivPkSubject, item.getSubjectImg());
        }
    }
}
