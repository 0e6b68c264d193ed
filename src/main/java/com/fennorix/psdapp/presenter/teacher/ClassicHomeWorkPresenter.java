/*
 * Adapts TeacherFineHomeworkPresenter for the classic homework screen. The constructor creates
 * that presenter and attaches this object as its TeacherFineHomeworkView. Every public call
 * forwards to the inner presenter, and its callbacks are relayed to the ClassicHomeWorkView. Call
 * attachView before results arrive, since each callback is dropped while view is null; destroy
 * detaches from the inner presenter and clears the view.
 */
package com.fennorix.psdapp.presenter.teacher;

import android.content.Context;

import com.fennorix.psdapp.mvp.view.teacher.ClassicHomeWorkView;
import com.fennorix.psdapp.teacher.homework.lookhomework.ClassicHomeWork;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeacherFineHomeworkPresenter;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeacherFineHomeworkView;

import java.util.List;

/**
 * 描述：经典作业选择：年级来自本地班级，作业按年级和类型（基础、提升、单元测试）分页加载。
 * 加载由精品作业的 TeacherFineHomeworkPresenter 完成，这里把它的结果转给 ClassicHomeWorkView。
 */
public class ClassicHomeWorkPresenter implements TeacherFineHomeworkView {

    private TeacherFineHomeworkPresenter finePresenter;
    private ClassicHomeWorkView view;

    public ClassicHomeWorkPresenter(Context context) {
        finePresenter = new TeacherFineHomeworkPresenter(context);
        finePresenter.attachView(this);
    }

    public void attachView(ClassicHomeWorkView view) {
        this.view = view;
    }

    public void loadClassLevels() {
        finePresenter.loadGrades();
    }

    public void queryHomework(int typePosition, int levelPosition) {
        // The inner method takes the grade first and the type second, the opposite order from this
        // method's parameters.
        finePresenter.selectGradeAndType(levelPosition, typePosition);
    }

    public void switchHomeworkType(int typePosition) {
        finePresenter.selectHomeworkType(typePosition);
    }

    public void switchClassLevel(int levelPosition) {
        finePresenter.selectGrade(levelPosition);
    }

    /**
     * @param type 1 刷新，2 加载更多
     */
    public void loadHomework(int type) {
        finePresenter.loadByMode(type);
    }

    public void destroy() {
        finePresenter.detachView();
        view = null;
    }

    @Override
    public void showHomeworkList(List<ClassicHomeWork> homeworks, int curPage) {
        if (view != null) {
            // Any page other than 1 is reported as 2, which matches the 1 refresh / 2 load-more
            // codes of loadHomework; for example, page 3 arrives as 2.
            view.onHomeworkLoaded(homeworks, curPage == 1 ? 1 : 2);
        }
    }

    @Override
    public void showMessage(String message, int page) {
        if (view != null) {
            // Uses the same page-to-mode mapping as showHomeworkList, so the view can tell whether
            // a refresh or a load-more failed.
            view.onHomeworkLoadFailed(message, page == 1 ? 1 : 2);
        }
    }

    @Override
    public void showGradeNames(String[] gradeNames) {
        if (view != null) {
            view.onClassLevelsLoaded(gradeNames);
        }
    }

    @Override
    public void showEmpty() {
        if (view != null) {
            // The inner presenter's empty signal is reported as a failure to load class levels,
            // not as an empty homework list.
            view.onClassLevelsLoadFailed();
        }
    }
}
