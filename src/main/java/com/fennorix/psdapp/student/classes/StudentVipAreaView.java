/*
 * Callbacks the VIP-area presenter uses for a page of rows, an empty first page, or failure.
 */
package com.fennorix.psdapp.student.classes;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface StudentVipAreaView extends IBaseView {

    void showList(List<StudentVipArea> list);

    void showEmpty();

    void showError();
}
