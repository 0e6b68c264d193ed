/*
 * Callbacks through which the presenter reports loaded pages, empty first pages, empty later pages
 * and failures.
 */
package com.fennorix.psdapp.teacher.classes;

import com.fennorix.android.mvp.IBaseView;

public interface TeacherVipAreaView extends IBaseView {

    void onDataLoaded(int xuemi);
    void onEmptyData(int xuemi);
    void onLoadFailed();
    void onLoadComplete();

}
