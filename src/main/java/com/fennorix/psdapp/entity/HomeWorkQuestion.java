/*
 * Serializable bean for one online homework question; the options sit in a nested AnswerOption
 * list and the student's answer in a single string.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 在线作业的一道题：题号、题型（30007 选择题，30017 填空题）、题干、选项与学生作答
 */
public class HomeWorkQuestion implements Serializable {
    private String questionID;
    /**
     * The type code is kept as a string, so compare it with "30007".equals(typeId) rather than as
     * a number.
     */
    private String typeId;
    private String name;
    private String content;
    /**
     * Null until setOptionList is called; the getter returns the stored list itself.
     */
    private List<AnswerOption> optionList;
    /**
     * The student's answer as one string; nothing here checks it against optionList.
     */
    private String answerOptionStr;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AnswerOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<AnswerOption> optionList) {
        this.optionList = optionList;
    }

    public String getAnswerOptionStr() {
        return answerOptionStr;
    }

    public void setAnswerOptionStr(String answerOptionStr) {
        this.answerOptionStr = answerOptionStr;
    }

    /**
     * 选择题的一个选项：选项号（A、B…）与内容
     */
    public static class AnswerOption implements Serializable {
        /**
         * Public fields with no accessors; set them directly after construction.
         */
        public String id;
        public String content;
    }
}
