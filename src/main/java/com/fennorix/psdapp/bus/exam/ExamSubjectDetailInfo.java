/*
 * Serializable holder for one exam question's display and answer state, read and written through
 * plain accessors with no checks. The list getters return the stored lists themselves, so a caller
 * that changes them changes this object.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.entity.AnswerUi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also serializes its AnswerUi and ExamSelect elements, so those types
 * must be Serializable too, or writing fails with NotSerializableException.
 */
public class ExamSubjectDetailInfo implements Serializable {
    /*试题ID*/
    private String questionId;
    /*试题内容*/
    private String content;
    /*显示类型ID*/
    private int showTypeId;
    /*用户选择答案*/
    private String userAnswerOption;

    /**
     * Starts as an empty list, so getAnswerUiList does not return null unless a caller sets null.
     */
    private List<AnswerUi> answerUiList = new ArrayList<AnswerUi>();
    /**
     * Unlike the other two lists this one has no default, so getImgList returns null until
     * setImgList is called.
     */
    private List<String> imgList;
    private String  answerContent;
    private boolean answerRight;
    private String tqName;
    /**
     * Starts empty; setExamSelects replaces the list reference rather than copying items into it.
     */
    private List<ExamSelect> examSelects = new ArrayList<ExamSelect>();

    public List<ExamSelect> getExamSelects() {
        return examSelects;
    }

    public void setExamSelects(List<ExamSelect> examSelects) {
        this.examSelects = examSelects;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShowTypeId(int showTypeId) {
        this.showTypeId = showTypeId;
    }

    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }

    public List<AnswerUi> getAnswerUiList() {
        return answerUiList;
    }

    public void setAnswerUiList(List<AnswerUi> answerUiList) {
        this.answerUiList = answerUiList;
    }

    public void setAnswerRight(boolean answerRight) {
        this.answerRight = answerRight;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setTqName(String tqName) {
        this.tqName = tqName;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getQuestionId() {

        return questionId;
    }

    public String getContent() {
        return content;
    }

    public int getShowTypeId() {
        return showTypeId;
    }

    public String getUserAnswerOption() {
        return userAnswerOption;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public boolean isAnswerRight() {
        return answerRight;
    }

    public String getTqName() {
        return tqName;
    }
}
