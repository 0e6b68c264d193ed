/*
 * Screen contract for the activity list: items, an empty state, an error, or loading.
 */
package com.fennorix.psdapp.student.activities;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ActiviesListView extends IBaseView {

	void showActivities(List<ActiviesListModel> list);

	void showEmpty();

	void showError();

	void showLoading();
}
