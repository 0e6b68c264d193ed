/*
 * Mutable strings with no validation. They carry the same three pieces as UserAnswer under longer
 * names: result matches ret and correct matches cor.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 旧格式的用户作答, 交给页面: id, result 作答内容, correct 批改结果
 */
@NotProguard
public class OneUserAnswer implements Serializable {

    private String id;
    private String result;
    private String correct;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }
}
