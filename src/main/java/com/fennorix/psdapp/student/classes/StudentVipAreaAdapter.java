/*
 * Binds each StudentVipArea row to the list item layout: name, reward texts, avatar, grade icon,
 * remaining-time badge and a like (spark) button. The grade image, badge drawable, badge icon and
 * button visibility are worked out earlier by the presenter, so binding mostly copies stored
 * values into views. When the row is not yet liked, tapping the button disables it and sends a
 * praise request through TagsUtil under tag 1001, the same tag the presenter reads liked users
 * from. The result is written back into the row object, and notifyDataSetChanged rebinds so the
 * stored state drives the view.
 */
package com.fennorix.psdapp.student.classes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkEventListener;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.TagsUtil;

import java.util.List;

public class StudentVipAreaAdapter extends MCommonAdapter<StudentVipArea> {

    /**
     * Created once per adapter with the user-head display options and reused for every row's
     * avatar.
     */
    private LoaderImage imageLoader;

    public StudentVipAreaAdapter(Context context, List<StudentVipArea> listVip) {
        super(context, listVip, R.layout.item_lv_student_vip_area);
        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
    }


    @Override
    public void bindView(MCommonViewHolder holder, final StudentVipArea vip) {
        holder.setText(R.id.tv_name, vip.getUserName());
        holder.setText(R.id.tv_reward_point, vip.getVipRewardPointStr());
        holder.setText(R.id.tv_reward_xuemi, vip.getVipRewardXuemiStr());

        CircleImageView userHead = (CircleImageView) holder.getView(R.id.iv_user_head);
        ImageView vipGrade = (ImageView) holder.getView(R.id.iv_vip_grade);

        ImageView vipValidIcon = (ImageView) holder.getView(R.id.iv_vip_valid_icon);
        final SparkButton sparkButton = (SparkButton) holder.getView(R.id.btn_spark);
        TextView vipValidTime = (TextView) holder.getView(R.id.tv_vip_term);

        imageLoader.displayImageDefault(userHead, vip.getUserHead());
        // -1 is the value applyVipStyle stores for grades other than 10, 20, 30 and 40. INVISIBLE
        // keeps the icon's space so the row layout does not shift.
        if (vip.getVipGradeImg() == -1) {//非VIP身份
            vipGrade.setVisibility(View.INVISIBLE);
        } else {
            vipGrade.setVisibility(View.VISIBLE);
            vipGrade.setBackgroundResource(vip.getVipGradeImg());
        }
        vipValidTime.setBackgroundDrawable(vip.getVipValidTimeBg());
        vipValidTime.setText(vip.getVipRemainTime());
        vipValidIcon.setBackgroundResource(vip.getVipValidTimeIcon());
        // A row already liked stays checked and disabled, so a user can be praised once per loaded
        // row.
        sparkButton.setChecked(vip.isSpark());
        if (vip.isSpark()) {
            sparkButton.setEnabled(false);
        } else {
            sparkButton.setEnabled(true);
        }
        // The presenter sets showSpark to false for members whose remaining time is the expired
        // label.
        if (vip.isShowSpark()) {
            sparkButton.setVisibility(View.VISIBLE);
        } else {
            sparkButton.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on every bind so its closure refers to this row's vip and
        // button, not to the row that last used the recycled view.
        sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean buttonState) {

            }

            @Override
            public void onEvent(ImageView imageView, boolean buttonState) {
                // Disabling before the request stops a second tap from sending another praise
                // while this one is pending.
                if (!vip.isSpark()) {
                    sparkButton.setEnabled(false);
                    TagsUtil.getInstance().praiseUser2(StudentVipAreaAdapter.this.getContext(), Token.getMainUserId(), vip.getUserId(), 1001, new TagsUtil.TagsListener() {
                        @Override
                        public void onFailure(String errCode) {
                            Toast.makeText(StudentVipAreaAdapter.this.getContext(), "点赞失败，请重试", Toast.LENGTH_SHORT).show();

                            // On failure the row returns to unliked; the rebind sees isSpark false
                            // and enables the button again.
                            vip.setSpark(false);
                            sparkButton.setChecked(false);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess() {
                            // On success the rebind sees isSpark true and keeps the button checked
                            // and disabled.
                            vip.setSpark(true);
                            sparkButton.setChecked(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onMessage(String msg) {
                            Toast.makeText(StudentVipAreaAdapter.this.context, msg, Toast.LENGTH_LONG).show();
                            // Offline the request is not sent, so the button is enabled again.
                            sparkButton.setEnabled(true);
                        }
                    });
                }
            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean buttonState) {

            }
        });
    }
}
