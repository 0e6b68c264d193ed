/*
 * A read-only holder with getters only. Its values are set from outside, and the school details
 * sit in a nested School object.
 */
package com.fennorix.psdapp.student.classes.teaclassinfo;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 学生所在的一个班级：班级列表和班级详情都用它
 */
@NotProguard
public class MyClassInfo {
    private String classId;
    private String className;
    private String logoUrl;
    private String masterName;
    private String gradeName;
    /**
     * A primitive int, so it reads 0 when never set, while the string fields read null.
     */
    private int classNumber;
    private School school;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMasterName() {
        return masterName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getClassNumber() {
        return classNumber;
    }

    /**
     * Returns null when no school was set, so check the result before reading the school name or
     * id.
     */
    public School getSchool() {
        return school;
    }

    @NotProguard
    public static class School {
        private String schoolId;
        private String schoolName;

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
