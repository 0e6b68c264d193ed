/*
 * Callbacks for the teacher homework screen: loaded detail, failed load or collect, successful
 * collect.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeaHomeWorkDetail;

public interface HomeworkDetailOfTeachView extends IBaseView {
	
	public void loadsucceed(TeaHomeWorkDetail teaHomeWorkDetail);
	
	public void loadfail();
	
	public void collectsucceed();
	
}
