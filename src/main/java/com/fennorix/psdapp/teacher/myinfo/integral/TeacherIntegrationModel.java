/*
 * Holds the latest ranking list fetched for each scope (country, school and class) for
 * TeacherIntegrationPresenter to reuse; lists start empty, which the presenter treats as nothing
 * cached.
 */
package com.fennorix.psdapp.teacher.myinfo.integral;

import com.fennorix.psdapp.student.myinfo.integral.UserIntegration;

import java.util.ArrayList;
import java.util.List;

public class TeacherIntegrationModel {
    private List<UserIntegration> countryList = new ArrayList<>();
    private List<UserIntegration> schoolList = new ArrayList<>();
    private List<UserIntegration> classList = new ArrayList<>();

    public List<UserIntegration> getCountryList() {
        return countryList;
    }

    public List<UserIntegration> getSchoolList() {
        return schoolList;
    }

    public List<UserIntegration> getClassList() {
        return classList;
    }

    /**
     * Each setter stores the caller's list reference itself, replacing the previous list.
     */
    public void setCountryList(List<UserIntegration> countryList) {
        this.countryList = countryList;
    }

    public void setSchoolList(List<UserIntegration> schoolList) {
        this.schoolList = schoolList;
    }

    public void setClassList(List<UserIntegration> classList) {
        this.classList = classList;
    }
}
