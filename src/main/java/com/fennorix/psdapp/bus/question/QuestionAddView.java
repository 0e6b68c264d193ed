/*
 * Callbacks the add-question presenter uses to finish or unlock submission.
 */
package com.fennorix.psdapp.bus.question;

public interface QuestionAddView extends AddImageView {

	public void onSubmitOver();

	public void setIsOk(boolean isOk);
}
