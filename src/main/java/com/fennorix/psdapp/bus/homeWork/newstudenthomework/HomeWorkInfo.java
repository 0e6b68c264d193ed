/*
 * Serializable holder for one question's detail, with every field a string except the option list.
 * Most field names match the keys the presenter reads from a question-detail response. cTqName has
 * no such key there, and answerOption is kept separate from the server's hUserAnswerOption.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

import com.fennorix.psdapp.bus.exam.ExamSelect;

import java.io.Serializable;
import java.util.List;

public class HomeWorkInfo implements Serializable {

    /**
     * Gets its own getcTqName and setcTqName accessors, but no response key of the same name is
     * read by the presenter.
     */
    private String cTqName;

    private String hCorrectResult;

    private String hUserAnswerOption;

    private String hTqName;

    private String hAnswerOptCnt;

    private String hShowTypeId;

    private String hQuestionId;

    private String hContent;

    private String hAnalytical;

    private String hAnswerOption;

    private String cContent;

    private String cQuestionId;

    private String hAnswerOptRitCnt;

    private String hAnswerContent;

    /**
     * Null until setSeleList is called. The presenter's parsing leaves it unset for an empty array
     * and clears it to null on bad JSON, so readers must check for null before use.
     */
    private List<ExamSelect> seleList;

    /**
     * Has no default here, unlike TopicStatus's "-1", so it stays null until setAnswerOption is
     * called.
     */
    private String answerOption;


    /**
     * Accessors use two casings: a lowercase prefix for cTqName, hCorrectResult, hUserAnswerOption
     * and hTqName, and an uppercase one for the rest (for example gethTqName beside getHContent).
     * Callers must match the exact casing of each field.
     */
    public String getcTqName() {
        return cTqName;
    }

    public void setcTqName(String cTqName) {
        this.cTqName = cTqName;
    }

    public String gethCorrectResult() {
        return hCorrectResult;
    }

    public void sethCorrectResult(String hCorrectResult) {
        this.hCorrectResult = hCorrectResult;
    }

    public String gethUserAnswerOption() {
        return hUserAnswerOption;
    }

    public void sethUserAnswerOption(String hUserAnswerOption) {
        this.hUserAnswerOption = hUserAnswerOption;
    }

    public String gethTqName() {
        return hTqName;
    }

    public void sethTqName(String hTqName) {
        this.hTqName = hTqName;
    }

    public List<ExamSelect> getSeleList() {
        return seleList;
    }

    public void setSeleList(List<ExamSelect> seleList) {
        this.seleList = seleList;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public void setHAnswerOption(String hAnswerOption) {
        this.hAnswerOption = hAnswerOption;
    }

    public void setHAnswerOptCnt(String hAnswerOptCnt) {
        this.hAnswerOptCnt = hAnswerOptCnt;
    }

    public void setCContent(String cContent) {
        this.cContent = cContent;
    }

    public void setHAnalytical(String hAnalytical) {
        this.hAnalytical = hAnalytical;
    }

    public void setHShowTypeId(String hShowTypeId) {
        this.hShowTypeId = hShowTypeId;
    }

    public void setHAnswerOptRitCnt(String hAnswerOptRitCnt) {
        this.hAnswerOptRitCnt = hAnswerOptRitCnt;
    }

    public void setHQuestionId(String hQuestionId) {
        this.hQuestionId = hQuestionId;
    }

    public void setHContent(String hContent) {
        this.hContent = hContent;
    }

    public void setCQuestionId(String cQuestionId) {
        this.cQuestionId = cQuestionId;
    }

    public void setHAnswerContent(String hAnswerContent) {
        this.hAnswerContent = hAnswerContent;
    }

    public String getHAnswerOption() {
        return hAnswerOption;
    }

    public String getHAnswerOptCnt() {
        return hAnswerOptCnt;
    }

    public String getCContent() {
        return cContent;
    }

    public String getHAnalytical() {
        return hAnalytical;
    }

    public String getHShowTypeId() {
        return hShowTypeId;
    }

    public String getHAnswerOptRitCnt() {
        return hAnswerOptRitCnt;
    }

    public String getHQuestionId() {
        return hQuestionId;
    }

    public String getHContent() {
        return hContent;
    }

    public String getCQuestionId() {
        return cQuestionId;
    }

    public String getHAnswerContent() {
        return hAnswerContent;
    }
}
