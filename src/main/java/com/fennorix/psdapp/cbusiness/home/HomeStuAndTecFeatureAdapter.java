/*
 * Binds one home-screen feature tile for each Actions item: the icon comes either from a file on
 * storage or from a resource id held as text, an unread badge can show only for one action code,
 * and the title is the display name. The Picasso instance made in the constructor is reused by
 * every convert call. A nested listener chains a squash scale animation onto a view.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class HomeStuAndTecFeatureAdapter extends CommonAdapter<Actions> {

    private Picasso picasso;

    @Override
    public void convert(int position, ViewHolder holder, final Actions actions) {
        ImageView img = (ImageView) holder.getView(R.id.iv_home_new_icon);
        TextView tvhaveMesage = (TextView) holder.getView(R.id.tv_unread_mesage);

        // A pic type of "sd" means the pic URL is a file path. Any other type treats it as a
        // resource id, so it must parse as an int or parseInt throws.
        if (actions.getPicType().equals("sd")) {
            picasso.load(new File(actions.getPicUrl())).placeholder(R.drawable.banhai_image).into(img);
        } else {
            picasso.load(Integer.parseInt(actions.getPicUrl())).placeholder(R.drawable.banhai_image).into(img);
        }

        // The badge shows only for action code 14 with new info. Every other path sets it GONE,
        // which also clears any badge a recycled item view still carries.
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

    /**
     * When the animation it listens to ends, it plays a 600 ms squash from 1.2 wide and 0.6 tall
     * back to normal size, pivoted at the bottom centre, then starts the stored scaleAnimation on
     * view again. Both fields must be assigned before that first end.
     */
    static class SquashAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(600);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(SquashAnimationListener.this.scaleAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            view.startAnimation(scaleAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
        ScaleAnimation scaleAnimation;
        View view;
    }
}
