/*
 * Callbacks the student homework presenter drives to fill the screen and report uploads and
 * submits.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.fennorix.android.mvp.IBaseView;

public interface HomeworkDetailOfStudentView extends IBaseView {
	public String getImageKeys();
	public void addAnswerImage(String path);
	public void submitOver(boolean  isOk);
	public void addHomeWorkImage(String path);
	public void setSubject(String subject);
	public void setHwTitle(String title);
	public void setDeadlineTime(String deadlineTime);
	public void setDescribe(String describe);
	/**
	 * ob receives the answerList or null, and ii the correction level or an empty string.
	 */
	public void hwOverStatus(boolean isdo,Object[] ob,String ii);
	@Override
	public void onProgress(int progress, int total);
	public void finish();
}
