/*
 * Serializable holder for one exam question and the student's answer to it. answerUiList starts
 * empty and has no setter, so callers fill it through getAnswerUiList. imgList stays null until
 * set. showTypeId and the answer strings are stored exactly as given and are not interpreted here.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.psdapp.entity.AnswerUi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 考试试卷中的一道题：题目、内容、显示类型、学生作答与答案图片。
 */
public class ExamDetailInfo implements Serializable {

    private String questionId;
    private String title;
    private String content;
    private int showTypeId;
    private String userAnswerOption;
    /**
     * Kept as a String, separate from the boolean answerRight. Nothing in this class keeps the two
     * in step.
     */
    private String thisQuestionIsAnswer;
    private boolean answerRight;
    /**
     * Created with the object and never replaced, so the getter always returns the same live list
     * and never null. The AnswerUi elements must also be Serializable for the object to serialise.
     */
    private List<AnswerUi> answerUiList = new ArrayList<AnswerUi>();
    /**
     * Unlike answerUiList, this has no default and can be null. The setter keeps the caller's list
     * itself.
     */
    private List<String> imgList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(int showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getUserAnswerOption() {
        return userAnswerOption;
    }

    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }

    public String getThisQuestionIsAnswer() {
        return thisQuestionIsAnswer;
    }

    public void setThisQuestionIsAnswer(String thisQuestionIsAnswer) {
        this.thisQuestionIsAnswer = thisQuestionIsAnswer;
    }

    public boolean isAnswerRight() {
        return answerRight;
    }

    public void setAnswerRight(boolean answerRight) {
        this.answerRight = answerRight;
    }

    public List<AnswerUi> getAnswerUiList() {
        return answerUiList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
