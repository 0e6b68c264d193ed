/*
 * Contract the medal presenter drives: the aligned medal and lit-count lists, a load failure, or
 * an empty result.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.achieve;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface MineMedalView extends IBaseView{
    void showMedals(List<MedalAllInfo>TypeAdapter, List<MedalType> List);
    void showLoadFailed();
    void showEmpty();
}
