/*
 * Screen contract for showing a page url, an error, or a loading state.
 */
package com.fennorix.psdapp.student.activities;

import com.fennorix.android.mvp.IBaseView;

public interface ActiviesHomeView extends IBaseView {

	void showUrl(String url);

	void showError();

	void showLoading();
}
