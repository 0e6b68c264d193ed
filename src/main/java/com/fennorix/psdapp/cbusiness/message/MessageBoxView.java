/*
 * Receives one page of system messages, or the number of the page that failed to load.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface MessageBoxView extends IBaseView {

	void showMessages(List<SystemMessage> mCurrentMessages, int page);

	void showLoadFail(int page);

}
