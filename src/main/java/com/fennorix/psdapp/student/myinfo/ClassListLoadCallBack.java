/*
 * Callback contract for a view that gets either a list of class records or a failure notice.
 */
package com.fennorix.psdapp.student.myinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.classes.teaclassinfo.MyClassInfo;

import java.util.List;

public interface ClassListLoadCallBack extends IBaseView {
    void showLoadFailed();
    void showClassList(List<MyClassInfo> list);
}
