/*
 * Binds each reading-article row: type, title, push time, cover image, a play control and a like
 * button. The title and two jump areas all stop playback and open TeacherReadingZoneActivity with
 * the article id. The row's cover and control views are handed to the article object so
 * PlayerManager can update them during playback. The like button sends the like through TagsUtil
 * and sets the article's like flag from the result.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkEventListener;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.student.homework.FocusMCommonAdapter;

import java.util.List;

/**
 * 教师美文列表的adapter
 *
 */

public class TeacherReadingZoneListAdapter extends FocusMCommonAdapter<ReadingAticleInfo> {
    /**
     * Kept to start the detail activity, show toasts, and pass to the player and to the like
     * request.
     */
    private Context context;

    /**
     * @param context 上下文
     * @param data    数据
     */
    public TeacherReadingZoneListAdapter(Context context, List<ReadingAticleInfo> data) {
        super(context, data, R.layout.item_reading_zone);
        this.context = context;
    }

    @Override
    public void convert(final MCommonViewHolder viewHolder, final ReadingAticleInfo info) {
        TextView tvReadingType = (TextView) viewHolder.getView(R.id.tv_reading_zone_type);
        tvReadingType.setText(info.getArticleTypeStr());
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_reading_zone_title);
        tvTitle.setText(info.getArticleTitle());

        viewHolder.getView(R.id.tv_reading_zone_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping first keeps list audio from playing on over the detail screen.
                PlayerManager.getInstance().stop();
                Intent intent = new Intent(context, TeacherReadingZoneActivity.class);
                intent.putExtra("articleId", info.getArticleId());
                context.startActivity(intent);
            }
        });
        viewHolder.getView(R.id.rl_reading_zone_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerManager.getInstance().stop();
                Intent intent = new Intent(context, TeacherReadingZoneActivity.class);
                intent.putExtra("articleId", info.getArticleId());
                context.startActivity(intent);
            }
        });
        viewHolder.getView(R.id.ll_reading_zone_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerManager.getInstance().stop();
                Intent intent = new Intent(context, TeacherReadingZoneActivity.class);
                intent.putExtra("articleId", info.getArticleId());
                context.startActivity(intent);
            }
        });

        RotateCircleImageView ivLogo = (RotateCircleImageView) viewHolder.getView(R.id.iv_reading_zone);
        ImageLoader.getInstance().displayImage(
                ResBox.getInstance().appCompressResource(info.getImgageUrl(), 300), ivLogo, LoaderImage.defaultOptions);
        // Rows are reused, so every bind points the article at the views that now show it, not the
        // views of an earlier article.
        info.setCircleImageView(ivLogo);
        ImageView ivControl = (ImageView) viewHolder.getView(R.id.iv_reading_zone_control);
        info.setImageView(ivControl);
        ivControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base adapter's releaseFocus, then lets PlayerManager start or stop
                // this article.
                releaseFocus();
                PlayerManager.getInstance().togglePlay(context, info);
            }
        });

        final SparkButton sparkButton = (SparkButton) viewHolder.getView(R.id.btn_spark);
        // A liked article shows as checked and disabled, so it cannot be liked twice; an unliked
        // one stays enabled.
        sparkButton.setChecked(info.isLike());
        if (info.isLike()) {
            sparkButton.setEnabled(false);
        } else {
            sparkButton.setEnabled(true);
        }
        sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // A request is sent only for an article not yet liked. Success and failure both
                // set the flag and call notifyDataSetChanged, so the next bind disables the button
                // or leaves it enabled for another try.
                if (!info.isLike()) {
                    sparkButton.setEnabled(true);
                    TagsUtil.getInstance().likeArticle2(context, info.getArticleId(), new TagsUtil.TagsListener() {
                        @Override
                        public void onFailure(String errorMsg) {
                            Toast.makeText(context, "点赞失败，请重试", Toast.LENGTH_SHORT).show();
                            info.setLike(false);
                            sparkButton.setChecked(false);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess() {
                            info.setLike(true);
                            sparkButton.setChecked(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onMessage(String msg) {

                        }
                    });
                }
            }

            @Override
            public void onAnimationStart(ImageView button, boolean buttonState) {

            }

            @Override
            public void onAnimationEnd(ImageView button, boolean buttonState) {

            }
        });

        TextView tvPushTime = (TextView) viewHolder.getView(R.id.tv_reading_pushtime);
        tvPushTime.setText(info.getPushTime());
    }
}
