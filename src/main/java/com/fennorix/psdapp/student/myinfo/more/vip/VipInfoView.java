/*
 * Callbacks that deliver the privilege list or signal that none is available.
 */
package com.fennorix.psdapp.student.myinfo.more.vip;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface VipInfoView extends IBaseView {
    void showPrivilegeList(List<VipInfoDetail> list);
    void showEmpty();
}
