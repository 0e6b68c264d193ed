/*
 * Holds one selectable option: its text, its position and whether it is chosen. It starts unchosen
 * and is Serializable so it can travel inside a serialized PracticeTopic.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class SelectData implements Serializable {
    private String text;
    private int index;
    private boolean iselect = false;

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Reader for iselect, named without the usual "is" or "get" prefix.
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
