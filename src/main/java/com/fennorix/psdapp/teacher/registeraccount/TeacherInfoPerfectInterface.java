/*
 * Callbacks that TeacherInfoPerfectPresenter uses to report its subject and book version requests;
 * each request ends in either its loaded callback or its failed callback.
 */
package com.fennorix.psdapp.teacher.registeraccount;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.BookVersion;
import com.fennorix.psdapp.student.homework.bean.Subject;

import java.util.List;

public interface TeacherInfoPerfectInterface extends IBaseView {
	/**学科加载成功返回*/
	void onSubjectsLoaded(List<Subject> result);
	/**学科加载失败返回*/
	void onSubjectsFailed();
	/**教材加载成功返回*/
	void onBookVersionsLoaded(List<BookVersion> result);
	/**教材加载失败返回*/
	void onBookVersionsFailed();
}
