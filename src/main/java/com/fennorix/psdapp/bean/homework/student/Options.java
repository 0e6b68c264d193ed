/*
 * Serializable model of one option: its text, a selection flag, an index, a cor string and a
 * QuestionLeft. The index starts at -1 and the flag at false. getLeft creates the QuestionLeft on
 * first access, so callers never get null from it.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;

public class Options implements Serializable {

    private String text;
    private boolean iselect = false;
    /**
     * Starts at -1 rather than 0, so an index that was never assigned can be told apart from an
     * explicit 0.
     */
    private int index = -1;
    private QuestionLeft left;
    private String cor;

    public QuestionLeft getLeft() {
        // The first call with no left set stores a new QuestionLeft, and later calls return that
        // same object. After setLeft(null), the next call creates a fresh one.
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
     * Named iselect() with no is or get prefix, so it does not follow the JavaBeans getter
     * pattern.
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
        // Reads the left field directly rather than through getLeft, so an option whose left was
        // never touched prints left=null without creating a QuestionLeft.
        return "Options{" +
                "text='" + text + '\'' +
                ", iselect=" + iselect +
                ", index=" + index +
                ", left=" + left +
                ", cor='" + cor + '\'' +
                '}';
    }
}
