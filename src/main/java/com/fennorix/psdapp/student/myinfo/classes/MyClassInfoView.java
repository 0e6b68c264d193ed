/*
 * Contract for a screen that shows one class's details or reports a failed load.
 */
package com.fennorix.psdapp.student.myinfo.classes;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.classes.teaclassinfo.MyClassInfo;

public interface MyClassInfoView extends IBaseView {
    void showLoadFailed();
    void showClassInfo(MyClassInfo classInfo);
}
