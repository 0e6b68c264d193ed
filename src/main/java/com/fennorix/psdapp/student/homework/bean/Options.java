/*
 * Holds one answer option: its text, a selection flag, an index, a QuestionLeft and the cor
 * string. getLeft creates an empty QuestionLeft on its first call when none is set, so it never
 * returns null. toString shows left as stored, which is null before that first call.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 题目答案选项
 */
@NotProguard
public class Options implements Serializable {
    private String text;
    /**
     * These defaults mark a fresh option as unselected, with index -1 until setIndex is called.
     */
    private boolean iselect = false;
    private int index = -1;
    private QuestionLeft left;
    private String cor;

    public QuestionLeft getLeft() {
        if (left == null) {
            left = new QuestionLeft();
        }
        return left;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLeft(QuestionLeft left) {
        this.left = left;
    }

    public String getText() {
        return text;
    }

    /**
     * The getter is named iselect rather than isIselect, and callers use this exact name.
     */
    public boolean iselect() {
        return iselect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIselect(boolean iselect) {
        this.iselect = iselect;
    }

    @Override
    public String toString() {
        return "Options{" +
                "text='" + text + '\'' +
                ", iselect=" + iselect +
                ", index=" + index +
                ", left=" + left +
                ", cor='" + cor + '\'' +
                '}';
    }
}
