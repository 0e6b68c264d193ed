/*
 * Callbacks the presenter uses to hand the screen a class list, a class's students, or a failed
 * student load.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage.choicestudent;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;

import java.util.List;

public interface ChoiceStuedntView extends IBaseView {

	public void setDataClass(List<FunctionItem> datas);

	public void loadclassstudent(List<ClassStudent> students);

	public void loadfail();
}
