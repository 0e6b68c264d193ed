/*
 * Lists Speech items in rows with a PlayerAudioView and toggles playback when a row's player is
 * clicked. A click walks every item and compares ids. The clicked item stops if it is marked
 * playing; otherwise it starts through RecordPlayer, with callbacks that drive the view's progress
 * and animation. Every other item is marked not playing, and the redraw that follows lets convert
 * stop their animations. Each Speech's isPlay flag is the state that the click handler and convert
 * share.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.player.view.PlayerAudioView;

import java.util.List;

/**
 * 语音播放适配器
 */
public class SpeechNewPlayAdapter  extends CommonAdapter<Speech> {
    public SpeechNewPlayAdapter(Context context, List<Speech> datas) {
        super(context, datas, R.layout.item_new_speech);
    }

    @Override
    public void convert(int position, ViewHolder holder, final Speech item) {
        final PlayerAudioView playerView = (PlayerAudioView) holder.getView(R.id.pav_player);
        //未播放时，回收动画
        if (!item.isPlay()) {
            playerView.stopPlayAnimation();
        }
        playerView.setClickListener(new PlayerAudioView.PlayAudioClickListener() {
            @Override
            public void onAudioClick() {
                // The listener holds the item and view bound to this row, so the click acts on
                // whatever the row shows now.
                playSpeech(item, playerView);
            }
        });
    }

    public void playSpeech(final Speech item, final PlayerAudioView playerView) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            final Speech tempItem = getItem(i);
            // The clicked item is found by id, not by reference, so any list entry with the same
            // id takes this branch.
            if (tempItem.getId().equals(item.getId())) {
                if (tempItem.isPlay()) {//点击时，当前item是否在播放，如果在则停止播放
                    tempItem.setIsPlay(false);
                    RecordPlayer.release();
                } else {//当前item没有播放，播放当前item
                    tempItem.play(new RecordPlayer.OnPlayListener() {
                        @Override
                        public void onPlayStart() {
                            playerView.showProgress();
                        }

                        @Override
                        public void onPrepared2() {
                            playerView.startPlayAnimation();
                            // isPlay becomes true only when the player reports it is prepared, not
                            // when play is requested.
                            tempItem.setIsPlay(true);
                        }

                        @Override
                        public void onPlayError() {
                            playerView.stopPlayAnimation();
                            // An error and a completion both leave the item not playing with a
                            // still icon, so the next click starts it again.
                            tempItem.setIsPlay(false);
                        }

                        @Override
                        public void onPlayCompleted() {
                            playerView.stopPlayAnimation();
                            tempItem.setIsPlay(false);
                        }
                    });
                }
            } else {//点击的不是当前item，停止当前item的播放
                tempItem.setIsPlay(false);
            }
        }
        // Redraws every row so that convert stops the animation of each item now marked not
        // playing.
        notifyDataSetChanged();
    }
}
