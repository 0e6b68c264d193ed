/*
 * Contract for a list screen of class events: it supplies the class id and receives refresh,
 * load-more and clear signals.
 */
package com.fennorix.psdapp.bus.clazz;

import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.entity.ClassEvent;

public interface ClassEventView extends ISimpleListView<ClassEvent> {

	public String getClassId();
	
	public void onRefreshComplete();

	public void onLoadMoreComplete(boolean hasLoadCount);

	public void clearData();
}
