/*
 * Callbacks for the exercise book screen, with a parallel set for each of its two lists: homework
 * and week exams. Each list has calls for its data and for load, network and no-new states.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkNew;

import java.util.List;

/**
 * 练习本：作业与周测列表
 */
public interface ExerciseBookView extends IBaseView {
    /**
     * Both lists carry the same StudentHomeworkNew type, so one row model serves homework and week
     * exams.
     */
    void showHomeworkList(List<StudentHomeworkNew> datas);

    void appendHomeworkList(List<StudentHomeworkNew> datas);

    void showHomeworkEmpty();

    void showHomeworkLoadError();

    void showNoNewHomework();

    void showHomeworkNetworkError();

    void showHomeworkLoading();

    void showWeekExamList(List<StudentHomeworkNew> datas);

    void appendWeekExamList(List<StudentHomeworkNew> datas);

    void showAdError();

    void showWeekExamLoadError();

    void showNoNewWeekExam();

    void showWeekExamNetworkError();
}
