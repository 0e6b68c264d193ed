/*
 * Serializable model for one practice question: question text, option list, expected answer,
 * analysis and the learner's own answer, which is graded as it is stored. setMyAnswer compares the
 * answer with answerContent and writes correctResult, so answerContent must be set first for the
 * grade to count; changing answerContent later does not regrade. seleList has two pairs of
 * accessors, getSeleList/setSeleList and getAnswerOption/setAnswerOption, so both names read and
 * write the same list.
 */
package com.fennorix.psdapp.bean.homework.student;

import com.fennorix.android.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

public class PracticeTopic implements Serializable {

    private String questionId;
    private String showTypeId;
    private String tqtid;
    private String questiontypename;
    private String content;
    private String answerContent;
    private String answerOptCnt;
    private String answerOptRitCnt;
    private String analytical;
    private String myAnswer;
    private List<ExamSelect> seleList;

    private String html;

    /**
     * Only setMyAnswer and setCorrectResult change it, and setMyAnswer only ever writes 1 or 3.
     */
    private String correctResult = "1";  //默认未做: 1--未做, 3--正确
    /**
     * setMyAnswer never touches this flag, so a caller records that an answer was given through
     * setIsAnswer.
     */
    private boolean isAnswer=false;
    private List<SelectData> selectDatas;
    /**
     * Starts true for every new instance; only setIsNeedLoading changes it.
     */
    private boolean isNeedLoading=true;

    public boolean isNeedLoading() {
        return isNeedLoading;
    }

    public void setIsNeedLoading(boolean isNeedLoading) {
        this.isNeedLoading = isNeedLoading;
    }

    public List<ExamSelect> getSeleList() {
        return seleList;
    }

    public void setSeleList(List<ExamSelect> seleList) {
        this.seleList = seleList;
    }

    public String getCorrectResult() {
        return correctResult;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean answer) {
        isAnswer = answer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    /**
     * Grades before storing: an answer that ConvertUtil.isEmpty reports as empty gives 1, an
     * exact, case-sensitive String.equals match with answerContent gives 3, and any other answer
     * also gives 1. With answerContent "A", passing "A" gives 3 and "a" gives 1; for a non-null
     * answer while answerContent is still null, equals returns false and the result is 1.
     */
    public void setMyAnswer(String myAnswer) {
        if (ConvertUtil.isEmpty(myAnswer)) {
            setCorrectResult("1");
        } else if (myAnswer.equals(answerContent)) {
            setCorrectResult("3");
        } else {
            setCorrectResult("1");
        }
        this.myAnswer = myAnswer;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<SelectData> getSelectDatas() {
        return selectDatas;
    }

    public void setSelectDatas(List<SelectData> selectDatas) {
        this.selectDatas = selectDatas;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }


    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public void setTqtid(String tqtid) {
        this.tqtid = tqtid;
    }

    public void setQuestiontypename(String questiontypename) {
        this.questiontypename = questiontypename;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes the same seleList field as setSeleList, so a list set here is what getSeleList
     * returns.
     */
    public void setAnswerOption(List<ExamSelect> answerOption) {
        this.seleList = answerOption;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAnswerOptCnt(String answerOptCnt) {
        this.answerOptCnt = answerOptCnt;
    }

    public void setAnswerOptRitCnt(String answerOptRitCnt) {
        this.answerOptRitCnt = answerOptRitCnt;
    }

    public void setAnalytical(String analytical) {
        this.analytical = analytical;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getShowTypeId() {
        return showTypeId;
    }

    public String getTqtid() {
        return tqtid;
    }

    public String getQuestiontypename() {
        return questiontypename;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns seleList, the same reference getSeleList returns.
     */
    public List<ExamSelect> getAnswerOption() {
        return seleList;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAnswerOptCnt() {
        return answerOptCnt;
    }

    public String getAnswerOptRitCnt() {
        return answerOptRitCnt;
    }

    public String getAnalytical() {
        return analytical;
    }

    /**
     * Prints every field, including seleList and selectDatas through their own toString, so the
     * output grows with the option lists.
     */
    @Override
    public String toString() {
        return "PracticeTopic{" +
                "questionId='" + questionId + '\'' +
                ", showTypeId='" + showTypeId + '\'' +
                ", tqtid='" + tqtid + '\'' +
                ", questiontypename='" + questiontypename + '\'' +
                ", content='" + content + '\'' +
                ", answerContent='" + answerContent + '\'' +
                ", answerOptCnt='" + answerOptCnt + '\'' +
                ", answerOptRitCnt='" + answerOptRitCnt + '\'' +
                ", analytical='" + analytical + '\'' +
                ", myAnswer='" + myAnswer + '\'' +
                ", seleList=" + seleList +
                ", html='" + html + '\'' +
                ", correctResult='" + correctResult + '\'' +
                ", selectDatas=" + selectDatas +
                ", isAnswer=" + isAnswer +
                ", isNeedLoading=" + isNeedLoading +
                '}';
    }
}
