/*
 * Lists the states the wealth presenter pushes: loading, empty, no network, error, or the parsed
 * ranking list.
 */
package com.fennorix.psdapp.student.myinfo.wealth;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface UserWealthOfStudentView extends IBaseView {

    void showWealthList(List<StudentWealth> list);

    void showLoadError();

    void showEmpty();

    void showNoNetwork();

    void showLoading();
}
