/*
 * Shows one notice: its title, text, image thumbnails, an optional voice clip, and the sender's
 * avatar, name and send time. onCreate reads the notice id, asks NotificationDetailPresenter to
 * load it and binds the views. The presenter answers through showDetail, which fills the views
 * and, when a clip exists, asks MineReadingPresenter for its length, which returns through
 * playAudio. Tapping the audio row toggles playback on the shared static RecordPlayer, and leaving
 * by back or any key press releases it. Tapping a thumbnail opens ZoomImageActivity at that image.
 */
package com.fennorix.psdapp.cbusiness.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.NoticeDetail;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.message.presenter.NotificationDetailPresenter;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.presenter.MineReadingPresenter;
import com.fennorix.psdapp.student.homework.presenter.SHAudioResource;
import com.fennorix.psdapp.student.homework.viewinterface.MineReadingView;

import java.util.List;

/**
 * Of the MineReadingView callbacks only playAudio does work here; the others are empty.
 */
public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener, NotifivationDetailCallBack, MineReadingView {
    private TextView comTitle;
    private TextView title;
    private TextView content;
    private TagsGridView imagesGrid;
    private GridAdapter gridAdapter;
    private TextView audioTime;
    private RelativeLayout audioPlayLayout;
    private ImageView speechIcon;
    private ProgressBar audioProgress;
    private String audioUrl;
    private NotificationDetailPresenter presenter;
    private MineReadingPresenter readingPresenter;
    private AnimationDrawable speechAnimation;
    private RoundImageView senderHead;
    private TextView senderName;
    private TextView informTime;
    /**
     * Id of the notice to show, read from the launching Intent; it is -1 when the extra is absent.
     */
    private long noticeId;
    /**
     * Created in initViews and used by showDetail and the grid adapter, so it must exist before
     * the first result arrives.
     */
    private LoaderImage imageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform_detail);
        recordFunctionStat("500001");
        noticeId= getIntent().getLongExtra("noticeId",-1l);
        presenter = new NotificationDetailPresenter(this, this);
        // The request goes out before initViews binds the views below; showDetail writes to those
        // views, so its result must arrive after onCreate finishes.
        presenter.loadNoticeDetail(noticeId);
        readingPresenter = new MineReadingPresenter(this, this);
        initViews();
    }

    private void initViews() {

        title = (TextView) findViewById(R.id.tv_title);
        comTitle = (TextView) findViewById(R.id.tv_com_title);
        content = (TextView) findViewById(R.id.tv_detail_content);
        imagesGrid = (TagsGridView) findViewById(R.id.gv_img_message);
        audioTime = (TextView) findViewById(R.id.tv_audio_time);
        imageLoader = new LoaderImage(getApplication());
        audioPlayLayout = (RelativeLayout) findViewById(R.id.rl_audio_play);
        // The whole audio row is the tap target, handled in onClick.
        audioPlayLayout.setOnClickListener(this);
        audioProgress = (ProgressBar) findViewById(R.id.pb_audio);

        comTitle.setText("通知详情");

        speechIcon = (ImageView) findViewById(R.id.iv_speech);
    }


    @Override
    public void showDetail(NoticeDetail noticeDetail) {
        // A null detail leaves the screen as laid out; nothing is cleared or hidden.
        if (noticeDetail != null) {
            title.setText(noticeDetail.getTitle());
            content.setText(noticeDetail.getContent());
           final List<String> images = noticeDetail.getImages();
            // images and count are final so the click listener below can rebuild the full path
            // array on every tap.
            final int count = images != null ? images.size() : 0;
            // The grid is shown only for a non-empty list; null and empty both hide it.
            if (images != null && !images.isEmpty()) {
                imagesGrid.setVisibility(View.VISIBLE);
                gridAdapter = new GridAdapter(getApplicationContext(), images, R.layout.item_image);
                imagesGrid.setAdapter(gridAdapter);
                imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(NotificationDetailActivity.this,ZoomImageActivity.class);
                        // Every image path becomes a full URL through ResBox getAudioUrl, so
                        // ZoomImageActivity gets the whole set plus the tapped position as its
                        // start; tapping the third of four images sends four URLs and index 2.
                        String[] paths=new String[count];
                        for(int i=0;i<count;i++){
                            paths[i]= ResBox.getInstance().getAudioUrl(images.get(i));
                        }
                        intent.putExtra("urls",paths);
                        intent.putExtra("index",position);
                        NotificationDetailActivity.this.startActivity(intent);
                    }
                });
            } else {
                imagesGrid.setVisibility(View.GONE);
            }
            List<String> audios = noticeDetail.getAudios();
            // Only the first audio entry is kept and later entries are ignored; its length is
            // requested here and shown later by playAudio.
            if (audios != null && !audios.isEmpty()) {
                audioPlayLayout.setVisibility(View.VISIBLE);
                audioUrl = audios.get(0);
                readingPresenter.loadAudioDurationById(audioUrl);
            } else {
                audioPlayLayout.setVisibility(View.GONE);
            }

            // Sender views are looked up here rather than in initViews; the avatar URL is built
            // from the user id, so getUser must return a user.
            senderHead = (RoundImageView) findViewById(R.id.iv_sendhead);
            imageLoader.displayImageDefault(senderHead, ResBox.getInstance().resourceUserHead(String.valueOf(noticeDetail.getUser().getUserId())));
            senderName = (TextView) findViewById(R.id.tv_send_name);
            senderName.setText(noticeDetail.getUser().getTrueName());
            informTime = (TextView) findViewById(R.id.tv_inform_time);
            // createTime must match the full yyyy-MM-dd HH:mm:ss pattern; it is shown as MM-dd
            // HH:mm, dropping year and seconds.
            informTime.setText(Util.formatDate(Util.parseTime(noticeDetail.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm"));


        }
    }

    /**
     * Nothing is shown when the presenter reports no detail; the screen keeps its layout state.
     */
    @Override
    public void onDetailEmpty() {
    }

    /**
     * Grid adapter for image paths that sizes each cell as a square filling the grid width.
     */
    private class GridAdapter extends CommonAdapter<String> {
        RelativeLayout.LayoutParams itemParams;

        public GridAdapter(Context mContext, List<String> data, int resId) {
            super(mContext, data, resId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent is cast to GridView, so this adapter only works when attached to a
            // GridView such as imagesGrid.
            GridView grid = (GridView) parent;
            // square cells sized to fill the grid's width
            int gap = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int numColumns = grid.getNumColumns();
            // Width left after both paddings and numColumns-1 gaps, split evenly by integer
            // division; width 700, paddings 20 each, gap 10 and 3 columns give (700-20-20-20)/3 =
            // 213.
            int itemWidth = (grid.getWidth() - gap * (numColumns - 1) - grid.getPaddingLeft() - grid.getPaddingRight()) / numColumns;
            // A new LayoutParams is made on each call and stored in the field for convert to
            // apply.
            itemParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(int position, ViewHolder holder, String url) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_imageContent);
            imageView.setLayoutParams(itemParams);
            // The path becomes a full URL through ResBox getAudioUrl, the same conversion the zoom
            // screen receives.
            imageLoader.displayImageDefaultListener((ImageView) holder.getView(R.id.iv_imageContent), ResBox.getInstance().getAudioUrl(url));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_audio_play:
                // RecordPlayer is static, so this check sees playback started from any screen; a
                // tap while playing stops it and restores the idle icon.
                if (RecordPlayer.isPlaying()) {
                    RecordPlayer.release();
                    if (speechAnimation != null) {
                        speechAnimation.stop();
                    }
                    speechIcon.setBackgroundResource(R.drawable.ic_speech_03);
                    audioProgress.setVisibility(View.GONE);
                } else {
                    // The spinner appears in onPlayStart; onPrepared2 swaps it for the animated
                    // icon, and error or completion both stop the animation and restore the idle
                    // icon.
                    RecordPlayer.playWithListener(ResBox.getInstance().getAudioUrl(audioUrl), new RecordPlayer.OnPlayListener() {
                        @Override
                        public void onPlayStart() {
                            audioProgress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onPrepared2() {
                            audioProgress.setVisibility(View.GONE);
                            speechIcon.setBackgroundResource(R.drawable.animation_speech);
                            // The animation is read back from the background just set, so that
                            // resource must be an AnimationDrawable.
                            speechAnimation = (AnimationDrawable) speechIcon.getBackground();
                            speechAnimation.start();
                        }

                        @Override
                        public void onPlayError() {
                            audioProgress.setVisibility(View.GONE);
                            // After an error the player is reset, while completion and a manual
                            // stop release it.
                            RecordPlayer.reset();
                            if (speechAnimation != null) {
                                speechAnimation.stop();
                            }
                            speechIcon.setBackgroundResource(R.drawable.ic_speech_03);
                        }

                        @Override
                        public void onPlayCompleted() {
                            audioProgress.setVisibility(View.GONE);
                            RecordPlayer.release();
                            if (speechAnimation != null) {
                                speechAnimation.stop();
                            }
                            speechIcon.setBackgroundResource(R.drawable.ic_speech_03);
                        }
                    });
                }
                break;

        }
    }

    @Override
    public void showReadingQuestion(ReadingQuestion readingQuestion, Question question) {

    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void back(View view){
        // Running playback is released before leaving, so audio does not continue after this
        // screen closes.
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
        }
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, releases running playback before normal key handling.
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void playAudio(SHAudioResource audioResource) {
        String duration;
        // The duration is cast to int, dropping any fraction, and shown as two-digit minutes and
        // seconds.
        int audioTotalDuration = (int) audioResource.getDuration();
        // Above 60 the value splits into minutes and seconds, each padded to two digits: 125 gives
        // 2 and 5, shown as 02:05; minutes beyond 99 print with more digits.
        if (audioResource.getDuration() > 60) {
            duration = audioTotalDuration / 60 < 10 ? "0" + audioTotalDuration / 60 : "" + audioTotalDuration / 60;
            duration += ":";
            duration += audioTotalDuration % 60 < 10 ? "0" + audioTotalDuration % 60 : "" + audioTotalDuration % 60;

        } else {
            // At 60 or below only the seconds follow a fixed 00:, so 7 gives 00:07.
            duration = "00:";
            duration += audioTotalDuration < 10 ? "0" + audioTotalDuration : "" + audioTotalDuration;
        }
        audioTime.setText(duration);
    }

    @Override
    public void onPlayStop() {

    }
}
