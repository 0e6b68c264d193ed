/*
 * Fills each row of the read-aloud list from a ReadAloud item and wires three interactions. The
 * audio control hands the article to the shared PlayerManager. A tap on the row stops all playback
 * and opens StudentReadingZoneActivity for that article. The like button sends a like request
 * through TagsUtil. When that request answers, the article's like flag is updated and
 * notifyDataSetChanged runs, which calls convert again for the visible rows.
 */
package com.fennorix.psdapp.student.homework.readaloud;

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
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.student.homework.FocusMCommonAdapter;
import com.fennorix.psdapp.student.homework.StudentReadingZoneActivity;

import java.util.List;

public class ReadAloudAdapter extends FocusMCommonAdapter<ReadAloud> {

    /**
     * Used only for PlayerManager.switchPlayer; the row click and like handlers call getContext()
     * from the base adapter instead.
     */
    private Context mContext;

    public ReadAloudAdapter(Context context, List<ReadAloud> list) {
        super(context, list, R.layout.item_student_read_aloud);
        mContext = context;
    }

    @Override
    public void convert(final MCommonViewHolder viewHolder, final ReadAloud article) {
        final TextView tvReadingZoneType = viewHolder.getView(R.id.tv_reading_zone_type);// 文章类型
        final PlayerAudioView playAudioView = viewHolder.getView(R.id.play_audio_view);
        final SparkButton sparkButton = viewHolder.getView(R.id.btn_spark);
        TextView tvPushTime = viewHolder.getView(R.id.tv_reading_pushtime);//发布时间
        tvPushTime.setText(article.getPushTime());
        final TextView tvReadingZoneTitle = viewHolder.getView(R.id.tv_reading_zone_title);// 文章标题
        final RotateCircleImageView rivReadingZone = viewHolder.getView(R.id.iv_reading_zone);

        tvReadingZoneType.setText(article.getArticleTypeStr());
        tvReadingZoneTitle.setText(article.getArticleTitle());
        ImageLoader.getInstance().displayImage(ResBox.getInstance().appCompressResource(article.getImgageUrl(), 300), rivReadingZone, LoaderImage.articleImageOptions);

        // Each bind stores this row's audio view and rotating image on the article, so the object
        // passed to PlayerManager carries the widgets of the row it was bound to.
        article.setAudioView(playAudioView);
        article.setCircleImageView(rivReadingZone);
        playAudioView.setClickListener(new PlayerAudioView.PlayAudioClickListener() {
            @Override
            public void onAudioClick() {
                releaseFocus();
                PlayerManager.getInstance().switchPlayer(mContext, article);
            }
        });

        // The button mirrors the stored like flag. An article that is already liked gets a
        // disabled button so it can't be liked again, and an unliked one is enabled explicitly, so
        // no disabled state left on this view by an earlier bind carries over.
        sparkButton.setChecked(article.isLike());
        if (article.isLike()) {
            sparkButton.setEnabled(false);
        } else {
            sparkButton.setEnabled(true);
        }

        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All playback stops before the detail screen opens, and that screen receives only
                // the article id, under the key articleId.
                PlayerManager.getInstance().stopAll();
                Intent intent = new Intent(getContext(), StudentReadingZoneActivity.class);
                intent.putExtra("articleId", article.getArticleId());
                getContext().startActivity(intent);
            }
        });

        sparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // A request is sent only while the article is not yet liked; the flag itself
                // changes only in the callbacks below.
                if (!article.isLike()) {
                    sparkButton.setEnabled(true);
                    TagsUtil.getInstance().likeArticle2(getContext(), article.getArticleId(), new TagsUtil.TagsListener() {
                        @Override
                        public void onMessage(String message) {

                        }

                        @Override
                        public void onSuccess() {
                            // On success the like is recorded on the model, and the rebind from
                            // notifyDataSetChanged then disables this article's button through
                            // convert.
                            article.setLike(true);
                            sparkButton.setChecked(true);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On failure a short toast is shown and the article and button go back
                            // to unliked, so the next bind leaves the button enabled for another
                            // try.
                            Toast.makeText(getContext(), "点赞失败，请重试", Toast.LENGTH_SHORT)
                                    .show();
                            article.setLike(false);
                            sparkButton.setChecked(false);
                            notifyDataSetChanged();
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
