/*
 * Screen callbacks for the practice home: profile counts, the subject list, and the empty,
 * unavailable and two error states, on top of the loading states from LoadingView.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;

import java.util.List;

public interface PracticeSubjectListView extends LoadingView {
    void showUserInfo(PkUserInfo userInfo);

    void showSubjects(List<PracticeSubject> subjectList);

    void showAdError();

    void showUserInfoError();

    void showEmptySubjects();

    void showSubjectUnavailable();
}
