package com.fennorix.psdapp.cbusiness.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Binds one Actions item: its icon, its title and an unread badge.
 */
public class HomeStuAndTecFeatureAdapter extends CommonAdapter<Actions> {

    private Picasso picasso;

    @Override
    public void convert(int position, ViewHolder holder, final Actions actions) {
        ImageView img = (ImageView) holder.getView(R.id.iv_home_new_icon);
        TextView tvhaveMesage = (TextView) holder.getView(R.id.tv_unread_mesage);

        // A pic type of "sd" means getPicUrl holds a file path. Any other type needs a drawable
        // resource id as decimal text, or parseInt throws.
        if (actions.getPicType().equals("sd")) {
            picasso.load(new File(actions.getPicUrl())).placeholder(R.drawable.banhai_image).into(img);
        } else {
            picasso.load(Integer.parseInt(actions.getPicUrl())).placeholder(R.drawable.banhai_image).into(img);
        }

        // Only action code 14 can show the badge. Every branch sets visibility explicitly, so the
        // badge never keeps an earlier state.
        if (Integer.parseInt(actions.getActionCode()) == 14) {
            if (actions.isHasNewInfo()) {
                tvhaveMesage.setVisibility(View.VISIBLE);
            } else {
                tvhaveMesage.setVisibility(View.GONE);
            }
        } else {
            tvhaveMesage.setVisibility(View.GONE);
        }

        TextView tvDisplayName = (TextView) holder.getView(R.id.tv_home_new_title);
        tvDisplayName.setText(actions.getDisplayName());
    }

    public HomeStuAndTecFeatureAdapter(Context context, List<Actions> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        picasso = Picasso.with(context);
    }
}
