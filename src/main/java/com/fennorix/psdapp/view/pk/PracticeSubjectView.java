/*
 * Outcomes of loading practice subjects: a list, an error, no permission, no network, or an empty
 * result, each with its own callback.
 */
package com.fennorix.psdapp.view.pk;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.pk.home.PracticeSubject;

import java.util.List;

/**
 * 描述：练习科目页的回调
 */
public interface PracticeSubjectView extends IBaseView {

    void onLoadSubjectsSuccess(List<PracticeSubject> subjectList);

    void onLoadSubjectsError();

    void onNoPermission();

    void onSubjectsNoNetwork();

    void onSubjectsEmpty();
}
