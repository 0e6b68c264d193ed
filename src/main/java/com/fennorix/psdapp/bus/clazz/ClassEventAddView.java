/*
 * Callbacks the add-notice screen offers its presenter: upload progress, adding an uploaded image,
 * reading form values and reporting the submit outcome.
 */
package com.fennorix.psdapp.bus.clazz;

import com.fennorix.android.entity.ImageInfo;
import com.fennorix.android.mvp.IBaseView;

public interface ClassEventAddView extends IBaseView {

	void onProgress(int position, int length);

	void addImage(ImageInfo imageInfo);

	String getImageKeys();

	String getEventTitle();

	String getContent();

	void submitOver();

	void submitFail();

}
