package com.fennorix.psdapp.student.pk.process;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * One entry of the answerResult JSON: the question id and its result code (3 right, 2 half, 1
 * wrong).
 */
@NotProguard
public class AnswerResult {

    private String qId;
    private int cor;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public int getCor() {
        return cor;
    }

    public void setCor(int cor) {
        this.cor = cor;
    }
}
