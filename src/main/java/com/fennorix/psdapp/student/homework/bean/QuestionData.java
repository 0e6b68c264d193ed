/*
 * Carries one question for the wrong-answer pages: its text, answer and analysis, the option list,
 * the student's chosen option, its sub-questions and a 1-based position. ErrorHomeWorkPresenter
 * first creates entries that hold only questionId and index. It then fills a new instance from the
 * server reply, and ErrorHomeWorkInfoPresenter fills one directly. clearAll drops the loaded
 * fields but keeps index, jsonAnswer, hml5 and answer.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class QuestionData {
    /**
     * 解析
     */
    private String analytical;
    /**
     * 答案
     */
    private String answerContent;
    private String answerOptCnt;
    private String answerOptRitCnt;
    private List<ExamSelect> answerOption;
    private String content;
    private String questionId;
    private String showTypeId;
    private String tqtid;
    private String correctResult;
    private String userAnswerOption;
    private String answer;
    
    /**
     * 前一题，后一题
     */
    private int index;
    
    public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
     *答案图片路径
     */
    private String answerPic;
    /**
     * Raw JSON holding "left" and "right" arrays, which ErrorHomeWorkPresenter renders into HTML
     * and appends to content.
     */
    private String jsonAnswer;

    public String getJsonAnswer() {
		return jsonAnswer;
	}

	public void setJsonAnswer(String jsonAnswer) {
		this.jsonAnswer = jsonAnswer;
	}

	public List<ChildQuestion> getChildQuestions() {
		return childQuestions;
	}

	public void setChildQuestions(List<ChildQuestion> childQuestions) {
		this.childQuestions = childQuestions;
	}

	/**
     * 小题列表
     */
    private List<ChildQuestion> childQuestions;
    private String hml5;
    
    public String getHml5() {
		return hml5;
	}

	public void setHml5(String hml5) {
		this.hml5 = hml5;
	}

	public void setAnalytical(String analytical) {
        this.analytical = analytical;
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

    public void setAnswerOption(List<ExamSelect> answerOption) {
        this.answerOption = answerOption;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public void setUserAnswerOption(String userAnswerOption) {
        this.userAnswerOption = userAnswerOption;
    }

    public void setAnswerPic(String answerPic) {
        this.answerPic = answerPic;
    }

    public String getAnalytical() {
        return analytical;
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

    public List<ExamSelect> getAnswerOption() {
        return answerOption;
    }

    public String getContent() {
        return content;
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

    public String getCorrectResult() {
        return correctResult;
    }

    public String getUserAnswerOption() {
        return userAnswerOption;
    }

    public String getAnswerPic() {
        return answerPic;
    }
    
    /**
     * Leaves index, jsonAnswer, hml5 and answer untouched, so a cleared entry keeps its place in
     * the sequence.
     */
    public void clearAll(){
    	analytical = null;
    	answerContent = null;
    	answerOptCnt = null;
    	answerOptRitCnt = null;
    	answerOption = null;
    	content = null;
    	questionId = null;
    	showTypeId = null;
    	tqtid = null;
    	correctResult = null;
    	userAnswerOption = null;
    	answerPic = null;
    	childQuestions = null;
    }
    
    public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
