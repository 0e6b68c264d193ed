/*
 * A mutable answer holder. Besides the empty constructor, it can be built by copying a card answer
 * field for field.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 用户对一道题(或一个空, 一个选项)的作答: id 为选项或空的序号, ret 为作答内容, cor 为批改结果
 */
@NotProguard
public class UserAnswer implements Serializable {

    private String id;
    private String ret;
    private String cor;

    public UserAnswer() {
    }

    /**
     * Copies id, ret and cor one to one; a null argument throws NullPointerException at the first
     * getter call.
     */
    public UserAnswer(HomeWrokCardQuestionAnswer answer) {
        this.id = answer.getId();
        this.ret = answer.getRet();
        this.cor = answer.getCor();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }
}
