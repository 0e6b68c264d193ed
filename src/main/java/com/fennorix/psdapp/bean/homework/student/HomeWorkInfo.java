/*
 * Serializable flat record of nineteen fields: a group of strings prefixed h, a group prefixed c,
 * an answerOption, a position, a user id, a homework id and a list of ExamSelect choices. Every
 * field starts null. Each accessor only stores or returns its field, with no field derived from
 * another. toString prints all nineteen for logging.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;
import java.util.List;

public class HomeWorkInfo implements Serializable {

    private String hAnswerOption;
    private String hAnswerOptCnt;
    private String cContent;
    private String hAnalytical;
    private String hShowTypeId;
    private String hAnswerOptRitCnt;
    private String hQuestionId;
    private String hContent;
    private String cQuestionId;
    private String hAnswerContent;
    private String answerOption;
    private String hCorrectResult;
    private String cTqName;

    /**
     * These three strings belong to neither the h nor the c group, and nothing here fills them
     * from the question fields, so the caller sets them separately.
     */
    private String index;
    private String userId;
    private String homeWorkId;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getUserId() {
        return userId;
    }

    public String getHomeWorkId() {
        return homeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getcTqName() {
        return cTqName;
    }

    public void setcTqName(String cTqName) {
        this.cTqName = cTqName;
    }

    /**
     * The accessors for hCorrectResult, hUserAnswerOption, hTqName and cTqName use a lower-case
     * letter after get/set. The other h and c fields use an upper-case one, as in
     * getHAnswerOption, so callers must match each spelling exactly.
     */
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

    /**
     * Declared among the methods rather than with the other fields; it starts null like the rest
     * and is printed by toString.
     */
    private String hUserAnswerOption;

    private String hTqName;

    public String gethTqName() {
        return hTqName;
    }

    public void sethTqName(String hTqName) {
        this.hTqName = hTqName;
    }

    /**
     * Stored and returned by reference, so edits made through the getter change this record's
     * list; it is null until setSeleList is called.
     */
    private List<ExamSelect> seleList;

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

    /**
     * The only constructor declared; it sets nothing, so a new instance has every field null,
     * including seleList.
     */
    public HomeWorkInfo() {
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

    @Override
    public String toString() {
        // Null strings print as the text null. seleList is rendered through the list's own
        // toString, which for standard lists calls ExamSelect.toString on each element.
        return "HomeWorkInfo{" +
                "hAnswerOption='" + hAnswerOption + '\'' +
                ", hAnswerOptCnt='" + hAnswerOptCnt + '\'' +
                ", cContent='" + cContent + '\'' +
                ", hAnalytical='" + hAnalytical + '\'' +
                ", hShowTypeId='" + hShowTypeId + '\'' +
                ", hAnswerOptRitCnt='" + hAnswerOptRitCnt + '\'' +
                ", hQuestionId='" + hQuestionId + '\'' +
                ", hContent='" + hContent + '\'' +
                ", cQuestionId='" + cQuestionId + '\'' +
                ", hAnswerContent='" + hAnswerContent + '\'' +
                ", answerOption='" + answerOption + '\'' +
                ", hCorrectResult='" + hCorrectResult + '\'' +
                ", cTqName='" + cTqName + '\'' +
                ", index='" + index + '\'' +
                ", userId='" + userId + '\'' +
                ", homeWorkId='" + homeWorkId + '\'' +
                ", hUserAnswerOption='" + hUserAnswerOption + '\'' +
                ", hTqName='" + hTqName + '\'' +
                ", seleList=" + seleList +
                '}';
    }

}
