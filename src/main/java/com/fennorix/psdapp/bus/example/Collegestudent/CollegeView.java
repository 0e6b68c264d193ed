/*
 * Callbacks a presenter uses to replace, append to, or end paging of a list.
 */
package com.fennorix.psdapp.bus.example.Collegestudent;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface CollegeView<T> extends IBaseView{

	public void addData(List<T> data);

	public void setData(List<T> data);

	public void noMoreData();

}
