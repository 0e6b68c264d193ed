/*
 * Serializable state of one answer-card cell, read and written only through plain getters and
 * setters; selected records whether the user picked it.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * 答题卡上的一个选项或一张答案图片：type 为显示类型（2 为图片），index 为选项序号，key 为图片路径，color 为批改后的标色（1 对，2 错）。
 */
public class AnswerUi implements Serializable {

    private int type;
    private int index;
    private String key;
    /**
     * Starts false and is separate from color, so a cell can be picked before any grade is set.
     */
    private boolean selected;
    /**
     * Defaults to 0, which is neither graded value, until setColor is called.
     */
    private int color;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
