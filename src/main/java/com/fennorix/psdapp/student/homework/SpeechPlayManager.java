/*
 * Plays one Speech at a time from a list and keeps a single ImageView showing the animation for
 * the playing item. playAt first swaps the tracked view, resetting the previous row's icon when a
 * different position is clicked. If the item is not playing, it starts the animation, clears the
 * other items' isPlay flags and starts playback. If the item is already playing, it releases
 * RecordPlayer and restores the still icon. playingView and playingPosition carry state between
 * calls, and the completion callback resets them.
 */
package com.fennorix.psdapp.student.homework;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;

import java.util.List;

/**
 * 描述：音频播放管理器
 */
public class SpeechPlayManager {

    private List<Speech> speeches;
    /**
     * The still icon and the animation drawable that the tracked view switches between.
     */
    private int iconRes;
    private int animationRes;
    private ImageView playingView;
    /**
     * The position from the previous playAt call; switchPlayingView reads it before playAt
     * overwrites it.
     */
    private int playingPosition;
    private AnimationDrawable animationDrawable;

    public SpeechPlayManager(List<Speech> speeches, int iconRes, int animationRes) {
        this.animationRes = animationRes;
        this.iconRes = iconRes;
        this.speeches = speeches;
    }

    public void setSpeeches(List<Speech> speeches) {
        this.speeches = speeches;
    }

    public void playAt(int position, ImageView imageView) {
        if (speeches == null || speeches.size() == 0) return;
        // This must run before playingPosition is updated, because switchPlayingView compares the
        // new position with the previous one.
        switchPlayingView(imageView, position);
        playingPosition = position;
        final Speech speech = speeches.get(playingPosition);
        if (!speech.isPlay()) {
            // startAnimation uses the playingView that switchPlayingView has just set.
            startAnimation();//播放动画
            stopOthers(playingPosition);//停止其他音频
            //播放当前音频
            speech.play(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the player is released, the icon goes back to still and
                    // the view is no longer tracked.
                    RecordPlayer.release();
                    playingView.setImageResource(iconRes);
                    playingView = null;
                    speech.setIsPlay(false);
                }
            });
        } else {//再次点击当前播放音频
            // The stop happens only while RecordPlayer reports it is playing; otherwise the item's
            // flag and icon are left as they are.
            if (RecordPlayer.isPlaying()) {
                RecordPlayer.release();
                playingView.setImageResource(iconRes);
                playingView = null;
                speech.setIsPlay(false);
            }
        }
    }

    public void switchPlayingView(ImageView imageView, int position) {
        // Example: with position 2 playing, a click on position 5 resets row 2's icon to still,
        // and a click on position 2 leaves its view alone.
        if (playingView != null && playingPosition != position) {//点击其他音频播放，停用上次播放播放动画
            playingView.setImageResource(iconRes);
        }
        playingView = imageView;
    }

    public void startAnimation() {
        playingView.setImageResource(animationRes);
        // The cast requires animationRes to be an AnimationDrawable resource.
        animationDrawable = (AnimationDrawable) playingView.getDrawable();
        animationDrawable.start();
    }

    private void stopOthers(int position) {
        if (speeches == null || speeches.size() == 0) return;
        for (int i = 0; i < speeches.size(); i++) {
            // Only the flags change here; the icons of other rows are handled by
            // switchPlayingView.
            if (i != position) {
                speeches.get(i).setIsPlay(false);
            }
        }
    }
}
