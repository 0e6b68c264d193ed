/*
 * Binds one PlayerInterface view at a time to the shared Player and keeps the two in step. Toggle
 * and switch calls stop the previously bound view, prepare the new one and start Player on its
 * URL. Repeated calls for the same view stop it or flip between pause and resume. Those calls
 * register the manager as Player's listener, so an empty URL, an error or a completion unbinds the
 * current view. status holds the last playback state, and playId lets another view instance take
 * over through reattach.
 */
package com.fennorix.psdapp.common.player;

import android.content.Context;

import com.fennorix.psdapp.common.constant.enums.PlayerStatus;
import com.fennorix.psdapp.student.homework.PlayerInterface;
import com.fennorix.psdapp.student.homework.view.PlayerView;

/**
 * 播放管理者
 */

public class PlayerManager implements PlayerView.PlayerViewListener {

    private static PlayerManager instance;
    private String playId;
    /**
     * 当前的播放器
     */
    private PlayerInterface currentPlayer;
    /**
     * Written on each transition; advance() reads it to decide whether to resume.
     */
    private PlayerStatus status = PlayerStatus.PLAYER_NO_PLAY;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }

        return instance;
    }

    /**
     * 切换播放器，如果原播放器与传入的播放器相同，停止播放
     * 否则为传入的播放器设置播放文件并开始播放
     *
     * @param playerInterface 播放器，需要实现PlayerInterface
     */
    public void togglePlayer(PlayerInterface playerInterface) {
        //刷新状态，并注册 回调
        Player.getInstance().setPlayerListener(this);

        // Same view again, including two nulls. When audio is playing, reset fires onComplete,
        // which already runs releaseCurrent, so the check below ends the view only when nothing
        // was playing.
        if (currentPlayer == playerInterface) {
            //相同 播放器时，点击停止播放
            if (Player.getInstance().isPlaying()) {
                Player.getInstance().reset();
            }

            if (currentPlayer != null) {
                currentPlayer.endPlay();
                currentPlayer = null;
            }

            status = PlayerStatus.PLAYER_NO_PLAY;
        } else {
            //重置播放器
            if (currentPlayer != null) {
                Player.getInstance().stop();
                releaseCurrent();
            }

            status = PlayerStatus.PLAYER_PLAY;
            //初始化播放回调
            currentPlayer = playerInterface;
            // The new view is bound before setUrl, so an empty URL's onUrlEmpty callback can
            // unbind it at once, which is why startPlay below is guarded. startPlay is called
            // right away and also from the prepare callback.
            currentPlayer.prepare();
            Player.getInstance().setUrl(playerInterface.getPlayUrl());
            Player.getInstance().play();

            Player.getInstance().setPrepareCallBack(new Player.PrepareCallBack() {
                @Override
                public void onPrepared() {
                    if (currentPlayer != null) {
                        currentPlayer.startPlay();
                    }
                }
            });

            if (currentPlayer != null) {
                currentPlayer.startPlay();
            }
        }
    }

    /**
     * 切换播放器
     *
     * @param context
     * @param playerInterface
     */
    public void switchPlayer(Context context, PlayerInterface playerInterface) {
        //刷新状态，并注册 回调
        Player.getInstance().setPlayerListener(this);

        // Same view: toggles between Player.pause with pausePlay and Player.play with nextPlay,
        // chosen by Player's playing flag.
        if (currentPlayer == playerInterface) {
            //相同 播放器时，切换播放状态
            if (Player.getInstance().isPlaying()) {

                Player.getInstance().pause();
                playerInterface.pausePlay();

                status = PlayerStatus.PLAYER_PAUSE;
            } else {
                Player.getInstance().play();
                playerInterface.nextPlay();

                status = PlayerStatus.PLAYER_PLAY;
            }
        } else {
            //重置播放器
            if (currentPlayer != null) {
                Player.getInstance().stop();
                releaseCurrent();

                status = PlayerStatus.PLAYER_NO_PLAY;
            }

            //初始化播放回调
            currentPlayer = playerInterface;
            // playId is recorded only here and is what reattach compares against; this path calls
            // startPlay only from the prepare callback.
            playId = playerInterface.getPlayId();
            currentPlayer.prepare();

            Player.getInstance().setUrl(playerInterface.getPlayUrl());
            Player.getInstance().play();

            Player.getInstance().setPrepareCallBack(new Player.PrepareCallBack() {
                @Override
                public void onPrepared() {
                    if (currentPlayer != null) {
                        currentPlayer.startPlay();
                    }
                }
            });

            status = PlayerStatus.PLAYER_PLAY;
        }
    }

    /**
     * With nothing bound this does nothing, so repeated listener callbacks are harmless.
     */
    private void releaseCurrent() {
        if (currentPlayer != null) {
            currentPlayer.endPlay();
            playId = null;
            currentPlayer = null;

            status = PlayerStatus.PLAYER_NO_PLAY;
        }
    }

    /**
     * 停止所有播放
     */
    public void stopAll() {
        if (currentPlayer != null) {
            currentPlayer.endPlay();
            currentPlayer = null;
        }

        playId = null;
        status = PlayerStatus.PLAYER_NO_PLAY;
        Player.getInstance().stop();
    }


    /**
     * 暂停
     */
    public void pause() {
        boolean wasPlaying = Player.getInstance().isPlaying();
        Player.getInstance().pause();
        if (currentPlayer != null) {
            currentPlayer.pausePlay();
        }
        // Stores whether playback was running, not the new state. Example: pausing while playing
        // stores PLAYER_PLAY, advance() resumes and stores PLAYER_PAUSE, and a second advance()
        // does nothing.
        status = wasPlaying ? PlayerStatus.PLAYER_PLAY : PlayerStatus.PLAYER_PAUSE;
    }

    /**
     * 继续
     */
    public void advance() {
        if (status == PlayerStatus.PLAYER_PLAY) {
            Player.getInstance().play();
            if (currentPlayer != null) {
                currentPlayer.nextPlay();
            }
        }

        status = PlayerStatus.PLAYER_PAUSE;

    }

    /**
     * 重新attach
     *
     * @param playerInterface 需要进行播放控制的playerInterface
     */
    public void reattach(PlayerInterface playerInterface) {
        // Takes over only when both play ids are non-null and equal. The old view is ended and the
        // new one bound, and its UI is synced to Player's playing or paused flag; when neither
        // flag is set, it is left as is.
        if (playerInterface.getPlayId() == null || playId == null
                || !playId.equals(playerInterface.getPlayId())) {
            return;
        }

        if (currentPlayer != null) {
            currentPlayer.endPlay();
        }

        currentPlayer = playerInterface;
        //刷新状态
        if (Player.getInstance().isPlaying()) {
            playerInterface.startPlay();
        } else if (Player.getInstance().isPaused()) {
            playerInterface.pausePlay();
        }
    }

    @Override
    public void onUrlEmpty() {
        // An empty URL, a playback error and a completion all unbind the current view; the other
        // callbacks need no action here.
        releaseCurrent();
    }

    @Override
    public void onPlayError() {
        releaseCurrent();
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        releaseCurrent();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
