/*
 * Carries one homework question together with the user's answer to it: the question text and type,
 * the option text and counts, the analysis, the correct result, the user's answer, the user and
 * homework ids, and a list of ExamSelect entries. Every scalar is a String with no default, so any
 * field that is never set stays null. Callers must handle that null and parse the count fields
 * themselves. The getters and setters only store and return values, and toString prints every
 * field, printing the list through its own toString.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class HomeWorkInfo implements Serializable {
    private String index;
    private String hAnswerOption;//答案选项
    /**
     * This is a count kept as text, like hAnswerOptRitCnt below. Nothing here parses it or checks
     * its range, so a non-numeric value passes through unchanged.
     */
    private String hAnswerOptCnt;//选项个数
    private String cContent;
    private String hAnalytical; //答案解析
    private String hShowTypeId;//题型id
    private String hAnswerOptRitCnt;//正确答案个数
    private String hQuestionId;//题目ID
    private String hContent;//题目
    private String cQuestionId;
    private String hAnswerContent;// 填空题答案
    /**
     * answerOption is held separately from hAnswerOption. Each has its own getter and setter, and
     * neither is derived from the other.
     */
    private String answerOption;
    private String hCorrectResult;
    private String cTqName;
    private String userId;
    private String homeWorkId;
    private String hUserAnswerOption;//用户填写答案
    private String hTqName;//题目名字
    /**
     * Serializing this object also serializes this list and its ExamSelect elements, so they must
     * be Serializable for that to succeed. The getter returns the stored list itself, so changes
     * made through it affect this object.
     */
    private List<ExamSelect> seleList;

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

    /**
     * From here to setAnswerOption, accessors spell the letter after get or set in lower case
     * (getcTqName, sethCorrectResult), while those from setHAnswerOption onward use upper case.
     * Calling code, and anything that finds accessors by name, depends on the exact spelling, so
     * keep it when editing.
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

    /**
     * Stores the given reference as is, so passing null makes toString print seleList=null.
     */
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

    @Override
    public String toString() {
        // Prints index and the ids after the question data. A null field prints as null, and
        // seleList prints through List.toString, which calls toString on each ExamSelect.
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
