/*
 * Binds each UserIntegration entry to one row of a points ranking list. The rank type picks which
 * level label is shown and whether the school name appears. The first three positions get trophy
 * images and the rest show a one-based number. The avatar loads through ImageLoader. A VIP badge
 * appears when the entry's grade resource is non-zero, and tapping it opens a dialog whose confirm
 * button leads to a VIP page chosen by the user's grade.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.myinfo.integral.UserIntegration;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;

import java.util.List;

public class UserIntegrationAdapter extends CommonAdapter<UserIntegration> {


    public UserIntegrationAdapter(Context context, List<UserIntegration> lists) {
        super(context, lists, R.layout.item_lv_integral);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, final UserIntegration item) {
        ImageView ivRankPosition = viewHolder.getView(R.id.iv_rank_position);
        TextView tvRankPosition = viewHolder.getView(R.id.tv_rank_position);
        ImageView ivRankHead = viewHolder.getView(R.id.iv_rank_head);
        TextView tvRankName = viewHolder.getView(R.id.tv_rank_name);
        TextView tvRankLevel1 = viewHolder.getView(R.id.tv_rank_level1);
        TextView tvRankLevel2 = viewHolder.getView(R.id.tv_rank_level2);
        TextView tvcRankSchool = viewHolder.getView(R.id.tvc_rank_school);
        ImageView ivRankVip = viewHolder.getView(R.id.iv_rank_vip);
        TextView tvRankIntegral = viewHolder.getView(R.id.tv_rank_integral);
        // "1".equals is null-safe, so a null or any other rank type takes the else branch, which
        // shows the second level label and hides the school.
        if ("1".equals(item.getRankType())) {
            tvRankLevel1.setVisibility(View.VISIBLE);
            tvRankLevel1.setText(item.getLevel());
            tvRankLevel2.setVisibility(View.GONE);
            tvcRankSchool.setVisibility(View.VISIBLE);
            tvcRankSchool.setText(item.getSchoolName());
        } else {
            tvRankLevel1.setVisibility(View.GONE);
            tvRankLevel2.setVisibility(View.VISIBLE);
            tvRankLevel2.setText(item.getLevel());
            tvcRankSchool.setVisibility(View.GONE);
        }

        //前三
        switch (position) {
            case 0:
                setRankIcon(ivRankPosition, tvRankPosition, R.drawable.integration_top1);
                break;
            case 1:
                setRankIcon(ivRankPosition, tvRankPosition, R.drawable.integration_top2);
                break;
            case 2:
                setRankIcon(ivRankPosition, tvRankPosition, R.drawable.integration_top3);
                break;
            default:
                setViewVisibilities(ivRankPosition, tvRankPosition, View.GONE, View.VISIBLE);
                // Positions are zero-based, so the fourth row (position 3) shows "4".
                tvRankPosition.setText((position + 1) + "");
                break;
        }
        ImageLoader.getInstance().displayImage(
                ResBox.getInstance().resourceUserHead(item.getUserID() + ""), ivRankHead, LoaderImage.userOptions);
        // A null or empty name leaves the text view's current text in place.
        if (!TextUtils.isEmpty(item.getName())) {
            tvRankName.setText(item.getName());
        }
        // The returned value is used directly as a drawable resource id; zero means no badge.
        if (item.getHanleUserGrade() == 0) {
            ivRankVip.setVisibility(View.GONE);
        } else {
            ivRankVip.setVisibility(View.VISIBLE);
            ivRankVip.setImageResource(item.getHanleUserGrade());
            // The listener is only attached when the badge is visible, and it captures this row's
            // item so the dialog shows that user's VIP name and delay time.
            ivRankVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIntegralDialog(item);
                }
            });
        }

        tvRankIntegral.setText(item.getWealthValue() + "");
    }

    /**
     * Builds the VIP dialog, fills in its type and delay texts, wires its two buttons, and shows
     * it; both buttons dismiss it.
     */
    private void showIntegralDialog(final UserIntegration item) {
        final IntegralDialog dialog = new IntegralDialog(context, R.style.FullScreenDialog, 3);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user grade of exactly 10 opens VipWebViewActivity; any other grade opens the
                // VIP goods page through KeHaiIntent.
                if (item.getUserGrade() == 10) {
                    Intent intent = new Intent(context, VipWebViewActivity.class);
                    context.startActivity(intent);
                } else {
                    KeHaiIntent.getInstance().openVipGoods(context);
                }
                // Dismissal runs after the navigation call, so the dialog closes whichever target
                // was chosen.
                dialog.dismiss();
            }
        });
        TextView tv_vip_type = (TextView) dialog.findViewById(R.id.tv_vip_type);
        tv_vip_type.setText(item.getVipName());
        TextView tv_vip_delay = (TextView) dialog.findViewById(R.id.tv_vip_delay);
        tv_vip_delay.setText(item.getHanleDelayTime());
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The trophy image is set as the background, then the image is shown and the number text
     * hidden.
     */
    private void setRankIcon(ImageView imageView, TextView textView, int resID) {
        imageView.setBackgroundResource(resID);
        setViewVisibilities(imageView, textView, View.VISIBLE, View.GONE);
    }

    private void setViewVisibilities(ImageView imageView, TextView textView, int imageVisibility, int textVisibility) {
        imageView.setVisibility(imageVisibility);
        textView.setVisibility(textVisibility);
    }
}
