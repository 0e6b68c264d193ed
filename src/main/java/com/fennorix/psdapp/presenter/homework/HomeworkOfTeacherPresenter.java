/*
 * Acts as the TeacherHomeworkListView of an inner HomeWorkOfTeacherPresenter: loadHomeworkList
 * starts its load, and each callback it receives is forwarded to HomeworkOfTeacherView, finishing
 * the refresh first where the list changes.
 */
package com.fennorix.psdapp.presenter.homework;

import com.fennorix.psdapp.contract.homework.teacher.HomeworkOfTeacherView;
import com.fennorix.psdapp.teacher.homework.lookhomework.ClassHomeworkOfTeacherNew;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;
import com.fennorix.psdapp.teacher.homework.lookhomework.HomeWorkOfTeacherPresenter;
import com.fennorix.psdapp.teacher.homework.lookhomework.HomeworkOfTeacherSelf;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeacherHomeworkListView;

import java.util.List;

/**
 * 描述：老师作业首页：加载由 TeacherHomeworkListActivity 的 HomeWorkOfTeacherPresenter 完成，
 * 这里把它的结果转给 HomeworkOfTeacherView。homeworkList 是各班作业，和加载方共用一个列表，每次加载原地重填。
 */
public class HomeworkOfTeacherPresenter implements TeacherHomeworkListView {

    public List<ClassHomeworkOfTeacherNew> homeworkList;
    /**
     * 自己最近布置的作业，每次加载后更新
     */
    public HomeworkOfTeacherSelf currentHomework;
    private HomeWorkOfTeacherPresenter loader;
    private HomeworkOfTeacherView view;

    public HomeworkOfTeacherPresenter(HomeworkOfTeacherView view) {
        this.view = view;
        loader = new HomeWorkOfTeacherPresenter(this);
        // Takes the loader's list and self-homework references once; the list stays current
        // through in-place refills, but currentHomework must be re-read after each load.
        homeworkList = loader.classHomeworkList;
        currentHomework = loader.selfHomework;
    }

    public void loadHomeworkList() {
        loader.loadHomework();
    }

    @Override
    public void showHomeworks(List<HomeworkOfTeacherNew> homeworks) {
        // Re-reads selfHomework here and in showNoHomework, since the loader may hold a new object
        // after loading.
        currentHomework = loader.selfHomework;
        view.finishRefresh();
        view.showHomeworkList(homeworks);
    }

    @Override
    public void showToast(String msg) {
        view.showToast(msg);
    }

    @Override
    public void showLoadError() {
        // A failed load ends the refresh and loading states but leaves the list and
        // currentHomework as they were.
        view.finishRefresh();
        view.hideLoading();
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void stopLoadMore() {
        view.finishLoadMore();
    }

    @Override
    public void showNoHomework() {
        currentHomework = loader.selfHomework;
        view.finishRefresh();
        view.showNoHomework();
    }
}
