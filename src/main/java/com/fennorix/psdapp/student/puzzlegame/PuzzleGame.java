package com.fennorix.psdapp.student.puzzlegame;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 名称 :益智游戏 (one entry of the reply list). It travels to PuzzleGameWebviewActivity as the
 * "model" extra.
 */
@NotProguard
public class PuzzleGame implements Serializable {

    private String gameCode;
    private String name;
    private String logo;
    private int number;//正在挑战的人数

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
