/*
 * Contract for the grade screen: a title by string resource, a header and list refresh, and the
 * no-grade look by drawable resource, plus the inherited loading states.
 */
package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;

public interface GradeView extends LoadingView {
    void showTitle(int res);

    void showGrade(UserGrade grade);

    void showNoGrade(int res);
}
