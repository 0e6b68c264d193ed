/*
 * Callback contract a school-loading presenter uses to move a view through its loading, result and
 * error states.
 */
package com.fennorix.psdapp.teacher.registerclass.schoolselect;

import com.fennorix.psdapp.teacher.registerclass.School;

import java.util.List;

public interface LoadSchoolByCountryListener {
    void showLoading();
    void showSchools(List<School> schoolList);
    void showLoadError();
}
