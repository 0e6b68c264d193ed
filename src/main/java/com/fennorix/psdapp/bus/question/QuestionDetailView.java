/*
 * Callbacks the question detail presenter uses to fill and update the screen, on top of the list
 * methods from ISimpleListView.
 */
package com.fennorix.psdapp.bus.question;

import com.fennorix.android.mvp.ISimpleListView;

public interface QuestionDetailView extends ISimpleListView {

	/**
	 * @desc 加载新图片或者回复后，将信息添加到回复列表中
	 * @param answerInfo
	 *            answerInfo包括resultID（回复表的id），creatorID(创建人id），creatorName(
	 *            创建人姓名),imageUris(图片信息),createTime(创建时间),isUse(是否采纳)
	 */
	void addToFirst(AnswerInfo answerInfo);

	/**
	 * @desc 填充问题信息
	 * */
	public void fillQuestionInfo(String aqName, String aqDetail, String createTime, String creatorID, String creatorNam, String imgUri, String usedNum, String resutltNum, String sameNum);

	void onSubmitOver();

	/**
	 * Called when adopting an answer fails, either on the server or in transport.
	 */
	void loadfail();
}
