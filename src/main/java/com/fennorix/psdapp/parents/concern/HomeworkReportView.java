/*
 * Lists the three outcomes a report screen must handle, typed by report class.
 */
package com.fennorix.psdapp.parents.concern;

import com.fennorix.android.mvp.IBaseView;

public interface HomeworkReportView<T> extends IBaseView{

    void showError();

    void showEmpty();


    void showReport(T t);
}
