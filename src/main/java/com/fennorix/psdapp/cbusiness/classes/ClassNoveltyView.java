/*
 * Callbacks a presenter uses to drive the class news screen. They cover header data (teacher
 * detail, homepage), a single item's praise update, and the states of a paged list: load start,
 * refresh, more pages, empty, error and end of data.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.ClassHomepage;

import java.util.List;

/**
 * 班级新鲜事
 */
public interface ClassNoveltyView extends IBaseView {
    void showTeacherDetail(TeacherClassDetailBusiness model);

    void showHomepage(ClassHomepage model);

    void showLastWeekError();

    void updatePraise(ClassNoveityBusiness model);

    void onLoadStart();

    void showLoading();

    void showRefreshedList(List<ClassNoveityBusiness> datas);

    void showEmpty();

    void showError();

    void showMoreList(List<ClassNoveityBusiness> datas);

    void showAdError();

    void showNoMoreData();
}
