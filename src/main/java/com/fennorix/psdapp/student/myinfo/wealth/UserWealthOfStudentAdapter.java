/*
 * Draws each row of the ranking list through CommonAdapter's convert callback, using
 * item_lv_student_wealth as the row layout. The row's position picks its rank marker. The entry
 * supplies the avatar, which is loaded by user id, and also the name, the school and the xuemi
 * count. The badge drawable, tier name and remaining-time label come from the fields handleData
 * filled. Tapping a visible badge opens showVipDialog, whose confirm view leads either to the VIP
 * web page or to the VIP goods page.
 */
package com.fennorix.psdapp.student.myinfo.wealth;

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
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;

import java.util.List;

public class UserWealthOfStudentAdapter extends CommonAdapter<StudentWealth> {

    public UserWealthOfStudentAdapter(Context context, List<StudentWealth> datas) {
        super(context, datas, R.layout.item_lv_student_wealth);
    }

    @Override
    public void convert(int position, ViewHolder helper, final StudentWealth wealth) {
        ImageView rankImageView = (ImageView) helper.getView(R.id.iv_rank_position);
        TextView rankTextView = (TextView) helper.getView(R.id.tv_rank_position);
        ImageView headerImageView = (ImageView) helper.getView(R.id.iv_rank_head);
        TextView rankNameView = (TextView) helper.getView(R.id.tv_rank_name);
        ImageView vipImageView = (ImageView) helper.getView(R.id.iv_rank_vip);
        TextView rankwealthView = (TextView) helper.getView(R.id.tv_rank_integral);
        TextView rankShoolView = (TextView) helper.getView(R.id.tv_rank_school);
        // Positions 0–2 get medal images. Any later position shows its 1-based rank as text, so
        // position 5 shows "6".
        switch (position) {
            case 0:
                setRankIcon(rankImageView, rankTextView, R.drawable.integration_top1);
                break;
            case 1:
                setRankIcon(rankImageView, rankTextView, R.drawable.integration_top2);
                break;
            case 2:
                setRankIcon(rankImageView, rankTextView, R.drawable.integration_top3);
                break;
            default:
                // Each branch sets the visibility of both the image and the text, so a row view
                // reused from another position does not keep the wrong rank marker.
                setRankVisibility(rankImageView, rankTextView, View.GONE, View.VISIBLE);
                rankTextView.setText(String.valueOf(position + 1));
                break;
        }
        rankShoolView.setText(wealth.getSchoolName());
        // The avatar URL is built from the user id as a decimal string and loaded with the shared
        // user image options.
        ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(wealth.getUserID())), headerImageView, LoaderImage.userOptions);

        // An empty or null name leaves the name view's current text as it is.
        if (!TextUtils.isEmpty(wealth.getName())) {
            rankNameView.setText(wealth.getName());
        }
        // 0 covers non-members and expired memberships, and also entries on which handleData never
        // ran.
        if (wealth.getHanleUserGrade() == 0) {
            vipImageView.setVisibility(View.GONE);
        } else {
            vipImageView.setVisibility(View.VISIBLE);
            // hanleUserGrade is used directly as a drawable resource id.
            vipImageView.setImageResource(wealth.getHanleUserGrade());
            vipImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showVipDialog(wealth);
                }
            });
        }

        rankwealthView.setText(String.valueOf(wealth.getXueMi()));

    }

    private void showVipDialog(final StudentWealth wealth) {
        // The dialog's buttons and text fields are looked up by id below, so IntegralDialog must
        // have inflated the layout that holds tv_confirm, tv_cancel, tv_vip_type and tv_vip_delay.
        final IntegralDialog dialog = new IntegralDialog(context, R.style.FullScreenDialog, 3);
        View cancel = dialog.findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This checks the raw userGrade code and not the derived band. Only exactly 10
                // opens VipWebViewActivity, so for example 15 goes to the VIP goods page even
                // though it is in the same badge band.
                if (wealth.getUserGrade() == 10) {
                    Intent intent = new Intent(context, VipWebViewActivity.class);
                    context.startActivity(intent);
                } else {
                    KeHaiIntent.getInstance().openVipGoods(context);
                }
                dialog.dismiss();
            }
        });
        TextView textVipType = (TextView) dialog.findViewById(R.id.tv_vip_type);
        TextView textVipDelay = (TextView) dialog.findViewById(R.id.tv_vip_delay);
        textVipType.setText(wealth.getVipName());
        textVipDelay.setText(wealth.getHanleDelayTime());
        // The tv_cancel view only closes the dialog.
        View confirm = dialog.findViewById(R.id.tv_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void setRankIcon(ImageView rankImageView, TextView rankTextView, int bachgroudResId) {
        // The medal is set as the background, not the image source, and the rank text is hidden.
        rankImageView.setBackgroundResource(bachgroudResId);
        setRankVisibility(rankImageView, rankTextView, View.VISIBLE, View.GONE);
    }


    private void setRankVisibility(ImageView rankImageView, TextView rankTextView, int imageViewVisibility, int textViewVisibility) {
        rankImageView.setVisibility(imageViewVisibility);
        rankTextView.setVisibility(textViewVisibility);

    }

}
