/*
 * Display contract for the teacher reading zone: loading, empty, or an article with a class list
 * that may be null.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface TeacherReadingZoneView extends IBaseView{
    void showLoading();
    void showEmpty();
    void showArticle(ReadingAticleInfo info,List<TeacherReadClass> teacherReadClassInfoList);
}
