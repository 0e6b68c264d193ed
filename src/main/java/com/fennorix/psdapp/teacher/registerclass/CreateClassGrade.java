/*
 * Read-only grade record. Each schooling-system flag is a String, so membership must be tested by
 * comparing it with "1"; the flag is null when absent.
 */
package com.fennorix.psdapp.teacher.registerclass;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A grade of the assets' grade.json: its section code and, for each schooling system (6+3, 5+4,
 * 5+3), "1" when the grade belongs to it.
 */
@NotProguard
public class CreateClassGrade {
    private int gradeId;
    private String gradeName;
    /**
     * Section code as a String, matching School's section codes.
     */
    private String schoolDepartment;
    private String sixThree;
    private String fiveFour;
    private String fiveThree;

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSchoolDepartment() {
        return schoolDepartment;
    }

    public String getSixThree() {
        return sixThree;
    }

    public String getFiveFour() {
        return fiveFour;
    }

    public String getFiveThree() {
        return fiveThree;
    }
}
