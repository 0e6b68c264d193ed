/*
 * Binds each MedalType to a grid cell showing its label and picture, loading images with Picasso
 * and using banhai_image as placeholder, error image and default for a missing icon.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserHonourMedalAdapter extends CommonAdapter<MedalType> {

    private final Picasso picasso;

    public UserHonourMedalAdapter(Context context, List<MedalType> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.picasso = Picasso.with(context);

    }

    @Override
    public void convert(int position, ViewHolder holder, MedalType item) {
        TextView tvMedalInfo = (TextView) holder.getView(R.id.tv_single_medal_info);
        ImageView ivMedalInfo = (ImageView) holder.getView(R.id.iv_single_medal_info);
        // A null item leaves both views as the holder supplied them.
        if (item != null) {
            tvMedalInfo.setText(item.getRealName());
            // Without a remote path the local drawable from setImg is used, and an img of 0 falls
            // back to the default picture.
            if (TextUtils.isEmpty(item.getbImg())) {
                picasso.load(item.getImg() != 0 ? item.getImg() : R.drawable.banhai_image).placeholder(R.drawable.banhai_image).error(R.drawable.banhai_image).into(ivMedalInfo);
            } else {
                // A remote path is passed through appCompressResource with the value 200 before
                // loading.
                picasso.load(ResBox.getInstance().appCompressResource(item.getbImg(), 200)).placeholder(R.drawable.banhai_image).error(R.drawable.banhai_image).into(ivMedalInfo);
            }
        }
    }
}
