/*
 * Holds a rectangle's width, height and x/y position plus two integer scale factors; the
 * constructor takes them in the order width, y, x, height, scaleW, scaleH.
 */
package com.fennorix.psdapp.ui.activity.pk.map.pendant;

public class AdvancePkModel {
    private int width;//宽
    private int height;//高
    private int x;//横坐标
    private int y;//纵坐标
    private int scaleW;//适配X系数
    private int scaleH;//适配Y系数


    public AdvancePkModel(int width, int y, int x, int height, int scaleW, int scaleH) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.scaleW = scaleW;
        this.scaleH = scaleH;
    }

}
