/*
 * Declares the callbacks a class-list presenter uses to fill the list, report publish results and
 * re-enable submit.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface IClassListView<T> extends IBaseView {
	void showClasses(List<T> resultList);

	void onPublished(boolean successful, boolean signRequired, String hId, int isLottery);

	void enableSubmit();
}
