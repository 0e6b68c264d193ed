/*
 * Callbacks the class-contacts presenter uses for loaded, empty or failed contact lists.
 */
package com.fennorix.psdapp.student.classes.teaclassinfo;

import com.fennorix.android.mvp.IBaseView;

public interface TeaClassInfoManageView extends IBaseView {

    void showContent();

    void showError();

    void showEmpty();

}
