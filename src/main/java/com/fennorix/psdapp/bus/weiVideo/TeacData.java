/*
 * Holds one exam question as plain strings, with one setter and one getter per field, and
 * implements Serializable so that instances can go through Java serialization. In the shown code
 * the question-list presenter fills only content and questionId. The list activity reads those two
 * back to render the question and to open its video screen.
 */
package com.fennorix.psdapp.bus.weiVideo;

import java.io.Serializable;

public class TeacData implements Serializable {
    /**
     * An HTML fragment. The list adapter puts a CSS style block in front of it and wraps it in
     * html tags before loading it into a WebView.
     */
    private String content;
    private String guid;
    private String answerContent;
    /**
     * Sent as the "questionId" intent extra when a row's play button opens the video screen.
     */
    private String questionId;
    private String childQues;
    private String analytical;
    private String questiontypename;
    private String answerOption;
    private String showTypeId;
    private String tqName;
    private String quesType;

    public void setContent(String content) {
        this.content = content;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setChildQues(String childQues) {
        this.childQues = childQues;
    }

    public void setAnalytical(String analytical) {
        this.analytical = analytical;
    }

    public void setQuestiontypename(String questiontypename) {
        this.questiontypename = questiontypename;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public void setTqName(String tqName) {
        this.tqName = tqName;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public String getContent() {
        return content;
    }

    public String getGuid() {
        return guid;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getChildQues() {
        return childQues;
    }

    public String getAnalytical() {
        return analytical;
    }

    public String getQuestiontypename() {
        return questiontypename;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    public String getTqName() {
        return tqName;
    }

    public String getQuesType() {
        return quesType;
    }

    @Override
    public String toString() {
        // Concatenates every field as name='value', so a field that was never set appears as
        // 'null' instead of throwing.
        return "TeacData{" +
                "content='" + content + '\'' +
                ", guid='" + guid + '\'' +
                ", answerContent='" + answerContent + '\'' +
                ", questionId='" + questionId + '\'' +
                ", childQues='" + childQues + '\'' +
                ", analytical='" + analytical + '\'' +
                ", questiontypename='" + questiontypename + '\'' +
                ", answerOption='" + answerOption + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", tqName='" + tqName + '\'' +
                ", quesType='" + quesType + '\'' +
                ", colorId=" +
                '}';
    }
}
