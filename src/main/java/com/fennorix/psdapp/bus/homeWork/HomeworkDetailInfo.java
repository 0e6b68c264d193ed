/*
 * Holds what is shown for one homework question: its title, text, images, display type, whether
 * and how it was answered, and the answer option lists. It is a plain bean with no logic, so each
 * getter returns exactly the value last set or the field's initial value.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.entity.AnswerUi;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailInfo {
    private String          title;
    private String questionId;
    private String content;
    private List<String>    imgList;
    /**
     * An int here, unlike the String showTypeId in HomeworkDetail.
     */
    private int    showTypeId;
    private String thisQuestionIsAnswer;//看这道题,是否做过
    private boolean answerRight;
    private String answerStr;
    /**
     * answerUiList and examSelects start as empty lists, so callers can add to them without a null
     * check, while imgList stays null until setImgList is called. The getters return these list
     * objects themselves, so changing a returned list changes this object.
     */
    private List<AnswerUi> answerUiList = new ArrayList<>();
    private List<ExamSelect> examSelects = new ArrayList<>();
    private String userAnswerOption;


    public List<ExamSelect> getExamSelects() {
        return examSelects;
    }

    /**
     * Stores the given list reference as is, so passing null makes getExamSelects return null from
     * then on.
     */
    public void setExamSelects(List<ExamSelect> examSelects) {
        this.examSelects = examSelects;
    }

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

    public List<AnswerUi> getAnswerUiList() {
        return answerUiList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getUserAnswerOption() {
        return userAnswerOption;
    }

    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }

    public void setAnswerUiList(List<AnswerUi> answerUiList) {
        this.answerUiList = answerUiList;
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

    public String getAnswerStr() {
        return answerStr;
    }

    public void setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
    }
}
