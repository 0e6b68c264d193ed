/*
 * Renders one row of a player-versus-player history list: the two players' names, avatars and
 * start time, which side won, and whether the signed-in user won or lost. MCommonAdapter supplies
 * the holder for R.layout.item_pk_history and calls convert once per PkHistoryModel. The outcome
 * comes from the defier's result code alone, and the win or loss icon depends on whether the
 * signed-in user is the defier.
 */
package com.fennorix.psdapp.student.pk.score;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

/**
 * Binds PkHistoryModel rows; the layout is fixed to item_pk_history by the constructor.
 */
public class PkHistoryAdapter extends MCommonAdapter<PkHistoryModel> {
    public PkHistoryAdapter(Context context, List<PkHistoryModel> datas) {
        super(context, datas, R.layout.item_pk_history);
    }

    @Override
    public void convert(MCommonViewHolder holder, PkHistoryModel item) {

        CircleImageView mImageUser = (CircleImageView) holder.getView(R.id.imageView_pk_user);
        CircleImageView mImageOpp = (CircleImageView) holder.getView(R.id.imageView_pk_opponent);
        TextView mTextUser = (TextView) holder.getView(R.id.textView_pk_user);
        TextView mTextOpponent = (TextView) holder.getView(R.id.textView_pk_opponent);

        mTextUser.setText(item.getDefier().getTrueName());
        mTextOpponent.setText(item.getRival().getTrueName());
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        tv_time.setText(item.getTimeDesc());
        ImageView img_pk_users = (ImageView) holder.getView(R.id.img_pk_history_result);

        ImageView imgUser = (ImageView) holder.getView(R.id.img_winer_user);
        ImageView imgOpp = (ImageView) holder.getView(R.id.img_winer_opponent);

        // A defier result of 1 means the defier won; any other value is shown as a rival win, with
        // the crown marker on the opponent side.
        if (item.getDefier().getResult() == 1) {
            // The user id is compared as a string, so the numeric defier id is converted first; if
            // the signed-in user is the rival, the icons are swapped (defier wins shows a loss).
            if (Token.getMainUserId().equals(String.valueOf(item.getDefier().getUserId()))) {
                img_pk_users.setImageResource(R.drawable.icon_pk_victory);
            } else {
                img_pk_users.setImageResource(R.drawable.icon_pk_failed);
            }

            imgUser.setVisibility(View.VISIBLE);
            imgOpp.setVisibility(View.GONE);
            // Avatar URLs are built from each player's user id, and both branches load them the
            // same way; only the result icons differ.
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getDefier().getUserId())), mImageUser, LoaderImage.headOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getRival().getUserId())), mImageOpp, LoaderImage.headOptions);
        } else {
            if (Token.getMainUserId().equals(String.valueOf(item.getDefier().getUserId()))) {
                img_pk_users.setImageResource(R.drawable.icon_pk_failed);
            } else {
                img_pk_users.setImageResource(R.drawable.icon_pk_victory);
            }

            imgUser.setVisibility(View.GONE);
            imgOpp.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getDefier().getUserId())), mImageUser, LoaderImage.headOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getRival().getUserId())), mImageOpp, LoaderImage.headOptions);
        }

    }

}
