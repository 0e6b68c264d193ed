/*
 * Callbacks through which the presenter reports a loaded page, or a failed load, to the screen.
 */
package com.fennorix.psdapp.bus.nep;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * 课程列表v层
 */

public interface AmoyclassView extends IBaseView{
    //失败 成功
    void loadfail();
    void loadsucced(List<Amoyclass> amoyclasslist);
}
