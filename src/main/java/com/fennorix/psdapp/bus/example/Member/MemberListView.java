/*
 * Callbacks through which the presenter hands over member rows, signals a short page or an empty
 * first page, and reports failure.
 */
package com.fennorix.psdapp.bus.example.Member;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface MemberListView<T> extends IBaseView {
    void fillData(List<T> datas,int tag ,List img_url) ;
    void showNoMore(List<T> datas ,int tag , List img_url) ;
    void loadfinal() ;
    void loadfila() ;
}
