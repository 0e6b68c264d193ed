/*
 * Binds one row of the class homework contribution ranking: a medal icon or a number for the rank,
 * a marker on the signed-in user's own row, the finished homework count, name, avatar and a like
 * button. The rank comes from the adapter's current position, so rows must arrive sorted. Liking a
 * user goes through TagsUtil, and the row's contribution object records the result, so a rebind
 * after notifyDataSetChanged shows the button in the matching state.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkEventListener;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;

/**
 * 个人贡献排名Adapter
 */
public class ClassPersonContributionAdapter extends MCommonAdapter<ClassPersonContribution> {

    /**
     * Avatar loader built with the user head display options and shared by every row.
     */
    private LoaderImage loader;

    public ClassPersonContributionAdapter(Context context) {
        // Starts with no data; rows are supplied later through the base adapter.
        super(context, null, R.layout.item_class_homework_person_contribution);
        loader = new LoaderImage(context,LoaderImage.userHeadOptions);
    }

    @Override
    public void convert(MCommonViewHolder holder, final ClassPersonContribution contribution) {
        TextView rankingTv = holder.getView(R.id.tv_practice_my_ranking);
        ImageView rankingIcon = holder.getView(R.id.iv_my_ranking);
        // Position is zero-based: rows 0, 1 and 2 get medal icons and later rows get a printed
        // number.
        int position = getCurrentPosition();
        if (position > 2) {//超过三名
            // Converted to a one-based rank, so index 3 is shown as 4 and index 10 as 11.
            position ++;
            rankingTv.setText(position+"");
            rankingTv.setVisibility(View.VISIBLE);
            rankingIcon.setVisibility(View.INVISIBLE);
        } else {
            // Defaults to the third-place icon, which case 2 keeps; cases 0 and 1 override it.
            int iconId = R.drawable.icon_practice_rank_three;
            switch (position) {
                case 0:
                    iconId = R.drawable.icon_practice_rank_one;
                    rankingIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    iconId = R.drawable.icon_practice_rank_two;
                    break;
                case 2:
                    break;
            }
            rankingIcon.setVisibility(View.VISIBLE);
            rankingIcon.setBackgroundResource(iconId);
            // Medal rows drop the number with GONE, whereas numbered rows hide the icon with
            // INVISIBLE, which still reserves its space.
            rankingTv.setVisibility(View.GONE);
        }
        ImageView ivMy = holder.getView(R.id.iv_my);
        // Compares the signed-in user id with this row's user to mark the user's own entry.
        if(Token.getUserId().equals(contribution.getUserId())) {
            ivMy.setVisibility(View.VISIBLE);
        }else{
            ivMy.setVisibility(View.GONE);
        }
        TextView finishCount = holder.getView(R.id.tv_homework_finish_count);
        finishCount.setText("完成作业: " + contribution.getFinishCount() + "份");
        TextView name = holder.getView(R.id.tv_practice_my_name);
        name.setText(contribution.getTrueName());
        RoundImageView roundImageView = holder.getView(R.id.iv_practice_my_head);
        // Every callback of this listener is empty, so load results do not change the row.
        loader.displayImageWithListener(roundImageView, ResBox.getInstance().resourceUserHead(contribution.getUserId()),
                new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        final SparkButton sparkButton = holder.getView(R.id.btn_spark);
        // A row already liked shows checked and disabled, so a user can be liked only once from
        // this list; rows not yet liked are enabled.
        sparkButton.setChecked(contribution.isSpark());
        if (contribution.isSpark()) {
            sparkButton.setEnabled(false);
        } else {
            sparkButton.setEnabled(true);
        }
        sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean isChecked) {
                // Events on a contribution already marked as liked are ignored.
                if(!contribution.isSpark()) {
                    // Disabling before the request blocks repeat taps while it is in flight; the
                    // callbacks below decide whether the button comes back.
                    sparkButton.setEnabled(false);
                    // The like is sent from the main user id to this row's user.
                    TagsUtil.getInstance().praiseUser2(getContext(), Token.getMainUserId(), contribution.getUserId(),
                            1002, new TagsUtil.TagsListener() {
                                @Override
                                public void onFailure(String msg) {
                                    Toast.makeText(getContext(), "点赞失败，请重试", Toast.LENGTH_SHORT).show();
                                    contribution.setSpark(false);
                                    sparkButton.setChecked(false);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onSuccess() {
                                    // Marking the contribution liked makes every later rebind of
                                    // this row show it checked and disabled.
                                    contribution.setSpark(true);
                                    sparkButton.setChecked(true);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onMessage(String msg) {
                                    Toast.makeText(ClassPersonContributionAdapter.this.context, msg, Toast.LENGTH_LONG).show();
                                    // Offline the request is not sent, so the button is enabled again.
                                    sparkButton.setEnabled(true);
                                }
                            });
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean isChecked) {

            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean isChecked) {

            }
        });
    }
}
