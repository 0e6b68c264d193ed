/*
 * Contract the evaluation presenter uses to push summary text into its screen.
 */
package com.fennorix.psdapp.bus.exam;

import com.fennorix.android.mvp.IBaseView;

public interface SubjectEvaluateView extends IBaseView{
	void setContent(String content);
}
