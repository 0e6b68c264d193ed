/*
 * Serializable holder for one wrong question's id, stem, answer and analysis as strings; it has no
 * behaviour beyond its accessors.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of the wrong-question book.
 */
public class ErrorQuestion implements Serializable {
    private String id;
    private String content;
    /**
     * The answer arrives as one string; nothing here splits it into options or compares it with a
     * reply.
     */
    private String answerOption;
    private String analytical;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public String getAnalytical() {
        return analytical;
    }

    public void setAnalytical(String analytical) {
        this.analytical = analytical;
    }

}
