/*
 * Lists the four states a PK matching presenter can put its screen into.
 */
package com.fennorix.psdapp.student.pk.process;

import com.fennorix.android.mvp.IBaseView;

public interface PKMatchView extends IBaseView {

	void showMatch(PKMatch rival, PKMatch defier);

	void showLoading();

	void showLoadError();

	void showNoMatch();

}
