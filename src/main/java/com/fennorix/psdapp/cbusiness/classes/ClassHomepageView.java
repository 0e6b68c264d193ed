/*
 * View callbacks for the class home page: show loaded statistics or report that loading failed.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.ClassHomepage;

public interface ClassHomepageView extends IBaseView {

	/**
	 * 展示班级数据统计信息
	 * 
	 * @param homepage {@link ClassHomepage}
	 */
	void showHomepage(ClassHomepage homepage);
	
	void showLoadFailed();
}
