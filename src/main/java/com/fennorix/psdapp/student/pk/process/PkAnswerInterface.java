/*
 * Declares the callbacks through which PK answering logic drives the answer screen. They cover
 * showing questions, recording per-question results, reporting the final score and result, and
 * switching the loading and error states.
 */
package com.fennorix.psdapp.student.pk.process;

import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.List;

public interface PkAnswerInterface {

	/**答题中：显示题目*/
	public void showQuestions(List<Question> questions);
	public void showQuestion3(Question question);
	/**
	 * position indexes the question whose correctness and score are being reported.
	 */
	public void updateAnswerState(int position,boolean isCorrect,int score);
	
	/**答题结束：显示结果*/
	public void showPkResults();
	public void showScore(String username, int stime, int right, int score);

	public void showTitle(String title);

	/**显示下一题按钮*/
	public void showNextButton();

	/**结束答题*/
	public void showResult2(int stime, String userImgUrl, int right, int userId, int otherId);
	public void showTimeUp();

	public void showMessage(String msg);

	public void showLoading();
	public void hideLoading();
	public void showLoadError();
}
