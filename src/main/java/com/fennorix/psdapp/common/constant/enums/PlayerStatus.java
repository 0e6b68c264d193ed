/*
 * Names three player states: not playing, paused and playing.
 */
package com.fennorix.psdapp.common.constant.enums;

public enum PlayerStatus {
    PLAYER_NO_PLAY(0), PLAYER_PAUSE(1), PLAYER_PLAY(2);

    PlayerStatus(int code) {
    }
}
