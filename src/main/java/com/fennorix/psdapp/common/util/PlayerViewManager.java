/*
 * Keeps a play indicator in step with playback for a subclass that supplies the URL and two image
 * resources. The isPlay flag stores the state. startPlay and endPlay change it and update
 * whichever view is bound. When a view is bound later, it is set to match the current state at
 * once, so a rebound or recycled view shows the right state. If both views are bound, only the
 * ImageView follows play and stop. prepare only shows progress on the audio view.
 */
package com.fennorix.psdapp.common.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.fennorix.psdapp.common.player.view.PlayerAudioView;
import com.fennorix.psdapp.student.homework.PlayerInterface;

/**
 * 播放器视图管理
 */
public abstract class PlayerViewManager implements PlayerInterface {
    private  PlayerAudioView audioView;
    private ImageView imageView;
    /**
     * This flag is the shared play state. The setters read it to set up newly bound views, so it
     * must stay in step with startPlay and endPlay.
     */
    public Boolean isPlay = false;
    public PlayerAudioView getAudioView() {
        return audioView;
    }

    /**
     * A null argument is ignored, so this setter cannot unbind a view that is already bound.
     */
    public void setAudioView(PlayerAudioView audioView) {
        if(audioView == null){
            return;
        }
        this.audioView = audioView;
        if (isPlay) {
            audioView.startPlayAnimation();
        } else {
            audioView.stopPlayAnimation();
        }

    }

    public void setImageView(ImageView imageView) {
        if(imageView == null){
            return;
        }
        this.imageView=imageView;
        if (isPlay) {
            // getStartImage must name an AnimationDrawable resource, or the cast below throws
            // ClassCastException.
            this.imageView.setImageResource(getStartImage());
            ((AnimationDrawable) this.imageView.getDrawable()).start();
        } else {
            this.imageView.setImageResource(getStopImage());
        }
    }
    public ImageView getImageView(){
        return this.imageView;
    }


    @Override
    public abstract String getPlayUrl();
    public abstract int getStartImage();
    public abstract int getStopImage();

    @Override
    public void startPlay() {
        isPlay = true;
        // The ImageView takes priority, so a bound audio view is left as is whenever an ImageView
        // is also bound.
        if (imageView != null) {
            imageView.setImageResource(getStartImage());
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }else if(audioView != null){
            audioView.startPlayAnimation();
        }
    }
    @Override
    public void endPlay() {
        isPlay = false;
        if (imageView != null) {
            // The stop image replaces the animation drawable; the animation is not stopped
            // explicitly before that.
            imageView.setImageResource(getStopImage());
        } else if (audioView != null) {
            audioView.stopPlayAnimation();
        }
    }
    @Override
    public void prepare() {
        // Only the audio view can show progress; an ImageView gets no sign of preparing.
        if (audioView != null) {
            audioView.showProgress();
        }
    }
}
