/*
 * Callbacks through which StudentHomeWorkPresent delivers a homework page, a rejected reply or a
 * transport failure.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.entity.Homework;

import java.util.List;

public interface StudentHomeWorkView extends IBaseView {
    void loadhomeworksucceed(List<Homework> data);//加载数据

    void loadfail();//加载失败

    void loadtimeout();//加载超时

    void loadfirstnodata();//第一次加载无数据
}
