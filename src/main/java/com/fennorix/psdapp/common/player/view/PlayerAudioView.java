/*
 * Compound view that inflates item_player_audio and shows one of three play controls, chosen by
 * the playStyle attribute: a clickable layout with a play icon and time text for style 1, a speech
 * icon for style 2, or a punch-card icon for style 3. The style is read once in the constructor
 * and fixes which control is visible. startPlayAnimation and stopPlayAnimation then swap that
 * control's drawable between an animation and a still image. Clicks on any of the three controls
 * go to a single PlayAudioClickListener, and playback itself is left to the caller.
 */
package com.fennorix.psdapp.common.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.PlayerAudio;

/**
 * 音频播放器
 */
public class PlayerAudioView extends RelativeLayout implements View.OnClickListener, PlayerAudio {
    /**
     * Kept from the constructor so that init can read styled attributes.
     */
    private Context context;

    /**
     * Any value other than 1, 2 or 3 leaves visibility as the layout defines it, and makes both
     * animation methods only hide the progress bar.
     */
    private int playStyle;//1 听写播放方式 2 读写播放方式 3 打卡播放方式
    private PlayAudioClickListener clickListener;
    private ProgressBar progressBar;//预加载动画
    private ImageView audioIcon;//朗读播放控制图标
    private ImageView punchCardIcon;//打卡播放动画按钮
    private LinearLayout audioLayout;//点击播放布局
    private ImageView playIcon;//播放图标
    private TextView timeText;//朗读时间文本显示

    /**
     * Kept so that stopPlayAnimation can stop the animation started for the current style; each
     * stays null until that style's animation first starts.
     */
    private AnimationDrawable speechAnimation;
    private AnimationDrawable punchAnimation;
    private AnimationDrawable audioAnimation;

    public PlayerAudioView(Context context) {
        this(context, null);
    }

    public PlayerAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must be inflated into this view before init, because bindViews looks up child
        // views by id.
        View.inflate(context, R.layout.item_player_audio, this);
        init(attrs);
    }

    public PlayerAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void init(AttributeSet attrs) {
        readStyleAttributes(attrs);
        bindViews();
    }

    public void setClickListener(PlayAudioClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void readStyleAttributes(AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerAudioView);
        // Reads index 0 of the PlayerAudioView styleable array and falls back to style 1 when the
        // attribute is absent; recycle returns the TypedArray for reuse.
        playStyle = mTypedArray.getInteger(0, 1);
        mTypedArray.recycle();
    }

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_prepare);
        audioIcon = (ImageView) findViewById(R.id.iv_audio);
        // All three controls share this view as their listener, and onClick forwards any of them
        // the same way.
        audioIcon.setOnClickListener(this);
        punchCardIcon = (ImageView) findViewById(R.id.iv_punch_card);
        punchCardIcon.setOnClickListener(this);
        audioLayout = (LinearLayout) findViewById(R.id.ll_audio);
        audioLayout.setOnClickListener(this);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        timeText = (TextView) findViewById(R.id.tv_time);
        /**
         * 播放方式的设置
         */
        if (playStyle == 1) { //听写当前参数为1 显示播放图标，隐藏朗读文本时间，隐藏打卡语音播放图片
            audioLayout.setVisibility(View.VISIBLE);
            audioIcon.setVisibility(View.GONE);
            punchCardIcon.setVisibility(View.GONE);
        } else if (playStyle == 2) { //读写点击当前参数为2 显示朗读文本时间和播放控制图标，隐藏点击播放文本图标，隐藏打卡语音播放图片
            audioIcon.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
            punchCardIcon.setVisibility(View.GONE);
        } else if (playStyle == 3) { //打卡当前参数为3 隐藏朗读文本时间和播放控制图标，隐藏点击播放文本图标，显示打卡语音播放图片
            punchCardIcon.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
            audioIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only which animation start and stop use; the visibility that bindViews set during
     * construction is not applied again.
     */
    public void setmPlayStyle(int mPlayStyle) {
        this.playStyle = mPlayStyle;
    }

    /**
     * 设置朗读播放时间
     *
     * @param time 需要显示的时间字符串
     */
    public void setAudioDuration(String time) {
        timeText.setText(time);
    }

    /**
     * 显示播放进度加载
     */
    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * 显示播放控件
     */
    public void startPlayAnimation() {
        progressBar.setVisibility(GONE);
        if (playStyle == 1) { //听写，设置播放动画
            playIcon.setBackgroundResource(R.drawable.animation_media_white);
            // The cast requires animation_media_white to be an animation drawable; the instance
            // the view now holds is read back with getBackground so that the running animation is
            // the one shown.
            audioAnimation = (AnimationDrawable) playIcon.getBackground();
            audioAnimation.start();
        } else if (playStyle == 2) { //朗读，设置播放动画
            audioIcon.setImageResource(R.drawable.animotion_reading_speech_play);
            speechAnimation = (AnimationDrawable) audioIcon.getDrawable();
            speechAnimation.start();
        } else if (playStyle == 3) { //打卡，设置播放动画
            punchCardIcon.setBackgroundResource(R.drawable.animation_media);
            punchAnimation = (AnimationDrawable) punchCardIcon.getBackground();
            punchAnimation.start();
        }
    }

    /**
     * 关闭播放显示动画
     */
    public void stopPlayAnimation() {
        progressBar.setVisibility(GONE);
        if (playStyle == 1) { //听写
            // The still image replaces the animation before stop is called; the stored reference
            // is null-checked because stop may come before any start.
            playIcon.setBackgroundResource(R.drawable.img_voice3);
            if (audioAnimation != null) {
                audioAnimation.stop();
            }
        } else if (playStyle == 2) { //朗读
            audioIcon.setImageResource(R.drawable.btn_reading_voice_stop);
            if (speechAnimation != null) {
                speechAnimation.stop();
            }
        } else if (playStyle == 3) { //打卡
            punchCardIcon.setBackgroundResource(R.drawable.img_clockin_voice3);
            if (punchAnimation != null) {
                punchAnimation.stop();
            }
        }
    }

    /**
     * 触发播放点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio:
            case R.id.iv_punch_card:
            case R.id.ll_audio:
                // With no listener set, clicks are ignored.
                if (clickListener != null) {
                    clickListener.onAudioClick();
                }
                break;
            default:
                break;
        }
    }

    public interface PlayAudioClickListener {
        void onAudioClick();
    }

    /**
     * Only the three icons change; audioLayout, which carries the style 1 click listener, keeps
     * its enabled state.
     */
    public void setIvEnable(boolean enable) {
        playIcon.setEnabled(enable);
        audioIcon.setEnabled(enable);
        punchCardIcon.setEnabled(enable);
    }
}
