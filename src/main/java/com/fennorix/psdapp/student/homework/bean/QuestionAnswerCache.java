/*
 * A LitePal DataSupport model, so each instance maps to a table row. Only answer has a getter;
 * userId, relId and questionId are only set, as the keys the row is saved under. The answer string
 * is stored as given and never parsed here.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import org.litepal.crud.DataSupport;

/**
 * 本地缓存的一道题的作答(JSON), 按用户, 作业和题目保存
 */
@NotProguard
public class QuestionAnswerCache extends DataSupport {

    private String userId;
    private String relId;
    private String questionId;
    private String answer;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Replaces the stored answer on this object only; it reaches the table when LitePal saves the
     * object.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
