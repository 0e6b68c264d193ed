/*
 * Setters but no getters, so each item's values are read only when it is serialized. index
 * defaults to 0, isAnswer to false, and the strings to null.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 填空题的一个空: 序号, 已填内容, 是否答对, 提示
 */
@NotProguard
public class FillItem implements Serializable {

    private int index;
    private String text;
    private boolean isAnswer;
    private String desc;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The setter and field names differ: setAnswer writes isAnswer, so serialized output carries
     * the field name isAnswer.
     */
    public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
