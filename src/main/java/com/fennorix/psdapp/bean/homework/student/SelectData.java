/*
 * Serializable option entry pairing a display text and an index with a selection flag, which
 * starts false; toString prints all three.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;

/**
 * <b>Description: <b/>选择/判断题目显示选项<br/>
 */
public class SelectData implements Serializable {
    private int index;
    private String text;
    private boolean iselect=false;

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The flag's getter is named iselect() while its setter is setIselect.
     */
    public boolean iselect() {
        return iselect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIselect(boolean iselect) {
        this.iselect = iselect;
    }

    @Override
    public String toString() {
        return "SelectData{" +
                "text='" + text + '\'' +
                ", index=" + index +
                ", iselect=" + iselect +
                '}';
    }
}
