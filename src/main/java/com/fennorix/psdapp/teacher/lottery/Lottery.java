/*
 * Serves both as a prize record and as a spin step. Prize fields have only getters here, while the
 * presenter-facing fields, lotteryPos, position and skip, have setters.
 */
package com.fennorix.psdapp.teacher.lottery;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A prize of the lottery pool (goodsId, goodsType 1 学米 or 2 points, number won), or one step of
 * the spin: the grid cell it lights (position) or, for a skip step, none.
 */
@NotProguard
public class Lottery {
    private int goodsId;
    private int goodsType;
    private int number;
    /** 1-based place of the prize in the pool, set by the presenter. */
    private int lotteryPos;
    /**
     * The grid cell the step lights; it is meaningful only while skip is false.
     */
    private int position;
    /**
     * When true, the step lights no cell.
     */
    private boolean skip;

    public int getGoodsId() {
        return goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getNumber() {
        return number;
    }

    public int getLotteryPos() {
        return lotteryPos;
    }

    public void setLotteryPos(int lotteryPos) {
        this.lotteryPos = lotteryPos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
