/*
 * Presenter callbacks: close the screen after success, or offer to join an existing class.
 */
package com.fennorix.psdapp.teacher.registerclass.createclass;

import com.fennorix.android.mvp.IBaseView;

public interface CreateClassView extends IBaseView{

    void onClassCreated();

    void showExistingClassDialog(String className,String classID);
}
