/*
 * Callbacks through which the presenter reports page loads, their start and failure, and upload
 * results.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.fennorix.android.mvp.IBaseView;

public interface IHoweworkPagerView extends IBaseView{
	
	void onLoadSuc(HomeworkDetailInfo homeworkDetailInfo,int index,Homework homework);
	
	void onLoadHomeworkFailed(int index);
	
	void onBeforeLoad(int index);
	
	void answerSuc();

	void answerFailed();
}
