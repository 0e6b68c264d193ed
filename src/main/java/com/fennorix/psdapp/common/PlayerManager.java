/*
 * Coordinates which PlayerInterface item owns the single shared Player. It drives playback on
 * Player and mirrors each change onto the item through prepare, startPlay, pausePlay, nextPlay and
 * endPlay. It registers itself as the Player's listener, so errors, stops, completion and empty
 * URLs release the current item, and completion can start a queued next item. currentPlayer,
 * playId and status are the shared state: togglePlay sets playId so rebind can attach a new item
 * to running audio, and status lets resume restart audio that pause interrupted.
 */
package com.fennorix.psdapp.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennorix.psdapp.common.enums.PlayerStatus;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.student.homework.PlayerInterface;
import com.fennorix.psdapp.student.homework.view.PlayerView;

public class PlayerManager implements PlayerView.PlayerViewListener {
    private static PlayerManager instance;
    private PlayerInterface currentPlayer;
    private String playId;
    /**
     * PLAYER_PLAY means playback should be running; pause keeps this value when it interrupts
     * playing audio, so resume restarts it.
     */
    private PlayerStatus status = PlayerStatus.PLAYER_NO_PLAY;
    /**
     * Started by switchPlayer once the current item completes; switchPlayer and stop drop it.
     */
    private PlayerInterface nextPlayer;

    public static PlayerManager getInstance(){
        if(instance == null) {
            synchronized(PlayerManager.class) {
                if(instance == null) {
                    instance  = new PlayerManager();
                }
            }
        }

        return instance ;
    }

    /**
     * 切换 player, 停止上一个，播放当前这个
     */
    public void switchPlayer(PlayerInterface player){
        nextPlayer = null;
        Player.getInstance().setPlayerListener(this);
        // Passing the current item again stops it instead of restarting it. Passing null while
        // nothing is current also lands here.
        if(this.currentPlayer == player) {
            if(Player.getInstance().isPlaying()) {
                Player.getInstance().stop();
            }
            if(this.currentPlayer != null) {
                currentPlayer.endPlay();
                currentPlayer = null;
            }
            status = PlayerStatus.PLAYER_NO_PLAY;
        } else {
            if(this.currentPlayer != null) {
                // Player is reset before the old item gets endPlay, so the old audio stops before
                // the new URL is set.
                Player.getInstance().reset();
                this.releaseCurrent();
            }

            status = PlayerStatus.PLAYER_PLAY;
            this.currentPlayer = player;
            currentPlayer.prepare();
            Player.getInstance().setUrl(player.getPlayUrl());
            Player.getInstance().play();
            // The item's startPlay runs right after this registration, and again if Player later
            // invokes the prepare callback.
            Player.getInstance().setPrepareCallBack(new Player.PrepareCallBack() {
                @Override
                public void onPrepared() {
                    if (currentPlayer != null){
                        currentPlayer.startPlay();
                    }
                }
            });
            if (currentPlayer != null){
                currentPlayer.startPlay();
            }
        }

    }

    /**
     * 暂停/播放的只针对一个实例的播放控制
     */
    public void togglePlay(Context context, PlayerInterface player) {
        Player.getInstance().setPlayerListener(this);
        // The same item toggles between pause and resume, and resuming calls nextPlay rather than
        // startPlay on it. A different item replaces the current one.
        if (currentPlayer == player){
            if (Player.getInstance().isPlaying()){
                Player.getInstance().pause();
                player.pausePlay();
                status = PlayerStatus.PLAYER_PAUSE;
            } else {
                Player.getInstance().play();
                player.nextPlay();
                status = PlayerStatus.PLAYER_PLAY;
            }
        }else {
            if (currentPlayer != null){
                Player.getInstance().reset();
                this.releaseCurrent();
                status = PlayerStatus.PLAYER_NO_PLAY;
            }
            currentPlayer = player;
            // Recorded so rebind can match a replacement item with the same play id;
            // switchPlayer(PlayerInterface) does not set it.
            playId = player.getPlayId();
            currentPlayer.prepare();
            Player.getInstance().setUrl(player.getPlayUrl());
            Player.getInstance().play();
            Player.getInstance().setPrepareCallBack(new Player.PrepareCallBack() {
                @Override
                public void onPrepared() {
                    if (currentPlayer != null){
                        currentPlayer.startPlay();
                    }
                }
            });
            status = PlayerStatus.PLAYER_PLAY;

        }


    }

    /**
     * 停止播放，销毁当前的 player 状态
     */
    private void releaseCurrent(){
        // Ends the item and clears currentPlayer, playId and status, but leaves Player itself
        // alone; callers reset it when needed.
        if (currentPlayer != null){
            currentPlayer.endPlay();
            playId = null;
            currentPlayer = null;
            status = PlayerStatus.PLAYER_NO_PLAY;
        }
    }

    /**
     * Unlike releaseCurrent, this also clears the queued item and resets Player, and does so even
     * when no item is current.
     */
    public void stop(){
        nextPlayer = null;
        if (currentPlayer != null){
            currentPlayer.endPlay();
            currentPlayer = null;
        }
        playId = null;
        status = PlayerStatus.PLAYER_NO_PLAY;
        Player.getInstance().reset();
    }

    /**
     * 切换应用
     */
    public void pause(){
        // Read before pausing, because isPlaying reports false afterwards.
        boolean wasPlaying = Player.getInstance().isPlaying();
        Player.getInstance().pause();
        if (currentPlayer != null){
            currentPlayer.pausePlay();
        }
        if (wasPlaying){
            status = PlayerStatus.PLAYER_PLAY;
        }
    }

    /**
     *  切换回应用
     */
    public void resume(){
        // Acts only when status is PLAYER_PLAY. A pause made through togglePlay sets PLAYER_PAUSE,
        // so that audio stays paused.
        if (status == PlayerStatus.PLAYER_PLAY){
            Player.getInstance().play();
            if (currentPlayer != null){
                currentPlayer.nextPlay();
            }
            status = PlayerStatus.PLAYER_PLAY;
        }
    }

    /**
     * Both ids must be non-null and equal. The old item gets endPlay, and the new one is shown as
     * playing or paused to match Player, without changing Player.
     */
    public void rebind(PlayerInterface player) {
        if(player.getPlayId() != null && playId != null) {
            if(playId.equals(player.getPlayId())) {
                if(currentPlayer != null) {
                    currentPlayer.endPlay();
                }

                currentPlayer = player;
                if(Player.getInstance().isPlaying()) {
                    player.startPlay();
                } else if(Player.getInstance().isPaused()) {
                    player.pausePlay();
                }

            }
        }
    }

    /**
     * 停止所有播放
     */
    public void stopAll(){
        stop();
    }

    /**
     * 切换播放器, 同一实例时暂停/继续
     */
    public void switchPlayer(Context context, PlayerInterface player){
        togglePlay(context, player);
    }

    /**
     * 继续
     */
    public void advance(){
        resume();
    }

    /**
     * 重新attach
     */
    public void reattach(PlayerInterface player){
        rebind(player);
    }

    @Override
    public void onPlayError() {
        releaseCurrent();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

        releaseCurrent();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onComplete() {
        // releaseCurrent nulls currentPlayer, so the posted switchPlayer(next) always takes the
        // branch that starts next. For example, if A finishes with B queued, A gets endPlay, then
        // B's URL is set and played.
        releaseCurrent();
        if (nextPlayer != null) {
            final PlayerInterface next = nextPlayer;
            nextPlayer = null;
            // Posted, because the Player stops its MediaPlayer right after this callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    switchPlayer(next);
                }
            });
        }
    }

    public PlayerInterface getCurrentPlayer() {
        return currentPlayer;
    }

    public void setNextPlayer(PlayerInterface player) {
        this.nextPlayer = player;
    }

    /**
     * Loads the item's audio into the shared Player without starting it.
     */
    public void prepare(PlayerInterface player) {
        Player.getInstance().setUrl(player.getPlayUrl());
        Player.getInstance().load();
    }

    @Override
    public void onUrlEmpty() {
        releaseCurrent();
    }
}
