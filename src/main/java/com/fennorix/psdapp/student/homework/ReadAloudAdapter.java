/*
 * Row adapter for the read-aloud list. For each ReadAloud, convert fills in the type, title, push
 * time and cover image. It stores the row's play icon and cover view on the bean and toggles that
 * article through PlayerManager after requesting audio focus. Tapping the row stops playback and
 * opens StudentReadingZoneActivity with the article id. The like button sends TagsUtil.addLike for
 * articles not yet liked and, on failure or success, sets the bean's like flag and redraws the
 * list.
 */
package com.fennorix.psdapp.student.homework;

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
import com.fennorix.psdapp.student.homework.bean.ReadAloud;

import java.util.List;

public class ReadAloudAdapter extends FocusMCommonAdapter<ReadAloud> {

    public ReadAloudAdapter(Context context, List<ReadAloud> dataList) {
        super(context, dataList, R.layout.item_student_read_aloud);
    }

    @Override
    public void convert(MCommonViewHolder helper, final ReadAloud readAloud) {
        TextView tvReadingZoneType = (TextView) helper.getView(R.id.tv_reading_zone_type);
        ImageView tvReadingZoneControl = (ImageView) helper.getView(R.id.iv_reading_zone_control);
        final SparkButton btnSpark = (SparkButton) helper.getView(R.id.btn_spark);
        TextView tvReadingPushtime = (TextView) helper.getView(R.id.tv_reading_pushtime);
        tvReadingPushtime.setText(readAloud.getPushTime());
        TextView tvReadingZoneTitle = (TextView) helper.getView(R.id.tv_reading_zone_title);
        RotateCircleImageView ivReadingZone = (RotateCircleImageView) helper.getView(R.id.iv_reading_zone);
        tvReadingZoneType.setText(readAloud.getArticleTypeStr());
        tvReadingZoneTitle.setText(readAloud.getArticleTitle());
        // The row's views are stored on the bean on every convert, so a recycled row is reassigned
        // to whichever article it now shows.
        readAloud.setImageView(tvReadingZoneControl);
        readAloud.setCircleImageView(ivReadingZone);
        // The image URL is passed through appCompressResource with 300 before it is loaded into
        // the circular cover.
        ImageLoader.getInstance().displayImage(ResBox.getInstance().appCompressResource(readAloud.getImgageUrl(), 300), ivReadingZone, LoaderImage.circleImageOptions);
        tvReadingZoneControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio focus is requested before playback is toggled for this article.
                requestAudioFocus();
                PlayerManager.getInstance().togglePlay(readAloud);
            }
        });
        // A liked article shows a checked, disabled button, so it cannot be liked again from the
        // list.
        btnSpark.setChecked(readAloud.isLike());
        if (readAloud.isLike()) {
            btnSpark.setEnabled(false);
        } else {
            btnSpark.setEnabled(true);
        }
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the article detail screen opens.
                PlayerManager.getInstance().stop();
                Intent intent = new Intent(getContext(), StudentReadingZoneActivity.class);
                intent.putExtra("articleId", readAloud.getArticleId());
                getContext().startActivity(intent);
            }
        });
        btnSpark.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // The like request is sent only while the article is not yet liked. Either outcome
                // updates the bean and calls notifyDataSetChanged, which re-runs convert to set
                // the button's checked and enabled state.
                if (!readAloud.isLike()) {
                    btnSpark.setEnabled(true);
                    TagsUtil.getInstance().addLike(getContext(), readAloud.getArticleId(), new TagsUtil.TagsListener() {
                        @Override
                        public void onFailure(String message) {
                            // On failure a toast asks the user to retry, and the like flag and
                            // button are reset to unliked.
                            Toast.makeText(getContext(), "点赞失败，请重试", Toast.LENGTH_SHORT).show();
                            readAloud.setLike(false);
                            btnSpark.setChecked(false);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess() {
                            // On success the article is marked liked; the redraw then disables its
                            // button.
                            readAloud.setLike(true);
                            btnSpark.setChecked(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish(String message) {

                        }
                    });
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });
    }

}
