/*
 * Holds one practice question together with the student's answer and its marking state, as a
 * Serializable bean. The option list is reachable under two names, seleList and answerOption, and
 * both names read and write the same field. Calling setMyAnswer recomputes correctResult from the
 * current answerContent. The correct answer therefore has to be set before the student's answer
 * for a match to be marked right.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class PracticeTopic implements Serializable{
	private String questionId;
	private String showTypeId;
	private String tqtid;
	private String questiontypename;
	private String content;
	private String answerContent;
	private String answerOptCnt;
	private String answerOptRitCnt;
	private String analytical;
	
	/**
	 * 我的答案
	 */
	private String myAnswer;
	
	/**
	 * 选项
	 */
	private List<ExamSelect> seleList;
	private String html;
	
	
	/**
	 * 正确类型  1  未作答   2 答错了   3 答对了
	 */
	private String correctResult = "1";
	/**
	 * setMyAnswer leaves this flag unchanged, so callers have to set it themselves through
	 * setIsAnswer.
	 */
	private boolean isAnswer = false;
	/**
	 * Starts true and changes only through setIsNeedLoading.
	 */
	private boolean isNeedLoading =true;

	public boolean isNeedLoading() {
		return isNeedLoading;
	}

	public void setIsNeedLoading(boolean isNeedLoading) {
		this.isNeedLoading = isNeedLoading;
	}

	/**
	 *  获取选项的list
	 * @return
	 */
	public List<ExamSelect> getSeleList() {
		return seleList;
	}
	
	/**
	 * 设置选项的list
	 * @param seleList
	 */
	public void setSeleList(List<ExamSelect> seleList) {
		this.seleList = seleList;
	}
	
	/**
	 * 获取正确类型
	 * @return 1   未作答   2  答错了   3 答对了
	 */
	public String getCorrectResult() {
		return correctResult;
	}
	
	public void setCorrectResult(String correctResult) {
		this.correctResult = correctResult;
	}
	/**
	 * 是否作答
	 * @return
	 */
	public boolean isAnswer() {
		return isAnswer;
	}
	
	public void setIsAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}
	
	/**
	 * 获取我的答案
	 * @return
	 */
	public String getMyAnswer() {
		return myAnswer;
	}
	
	/**
	 * 设置我的答案
	 * @param myAnswer
	 */
	public void setMyAnswer(String myAnswer) {
		// An answer that StringUtil reports empty resets the state to "1", whatever the state was
		// before.
		if(StringUtil.isEmpty(new String[]{myAnswer})){
			setCorrectResult("1");
		}else{
			// This is an exact, case-sensitive String match against answerContent: "AB" against
			// "AB" gives "3", while "ab" or "BA" does not match. A null answerContent never
			// matches, and any answer that does not match falls back to "1".
			if(myAnswer.equals(answerContent)){
				setCorrectResult("3");
			}else{
				setCorrectResult("1");
			}
		}
		
		// The answer is stored after marking, so correctResult reflects the most recent answer
		// passed in.
		this.myAnswer = myAnswer;
	}
	
	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	private List<SelectData> selectDatas;

	public List<SelectData> getSelectDatas() {
		return selectDatas;
	}

	public void setSelectDatas(List<SelectData> selectDatas) {
		this.selectDatas = selectDatas;
	}

	/**
	 * 设置题目id
	 * @param questionId
	 */
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}


	/**
	 * 设置题目显试类型
	 * @param showTypeId
	 */
	public void setShowTypeId(String showTypeId) {
		this.showTypeId = showTypeId;
	}
	
	public void setTqtid(String tqtid) {
		this.tqtid = tqtid;
	}

	public void setQuestiontypename(String questiontypename) {
		this.questiontypename = questiontypename;
	}

	/**
	 * 设置题目内容(或题型)
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Writes the same field as setSeleList, so either setter replaces the list that both getters
	 * return.
	 */
	public void setAnswerOption(List<ExamSelect> seleList) {
		this.seleList = seleList;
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
	
	
	/**
	 * 设置解析(答案)内容
	 * @param analytical
	 */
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
	 * Returns the same list as getSeleList.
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
	 * Includes every field, so a long html or content string makes the output long.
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
