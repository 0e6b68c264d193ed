/*
 * Holds the detail fields of one homework question as a plain bean with getters and setters and no
 * logic; unset Strings stay null and unset ints stay 0.
 */
package com.fennorix.psdapp.bus.homeWork;

public class HomeworkDetail {
    private String questiontypename;
    /**
     * Held as a String here, while HomeworkDetailInfo keeps its showTypeId as an int, so copying a
     * value between the two needs a conversion.
     */
    private String showTypeId;
    private int    answeroption;
    private String answerContent;
    private String content;
    private int childnum;
    private String tqName;


    public String getTqName() {
        return tqName;
    }

    public void setTqName(String tqName) {
        this.tqName = tqName;
    }



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChildnum() {
        return childnum;
    }

    public void setChildnum(int childnum) {
        this.childnum = childnum;
    }



    public String getShowTypeId() {
        return showTypeId;
    }

    public void setShowTypeId(String showTypeId) {
        this.showTypeId = showTypeId;
    }

    public int getAnsweroption() {
        return answeroption;
    }

    public void setAnsweroption(int answeroption) {
        this.answeroption = answeroption;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getQuestiontypename() {
        return questiontypename;
    }

    public void setQuestiontypename(String questiontypename) {
        this.questiontypename = questiontypename;
    }
}
