/*
 * Carries the chosen department and subject for learning statistics. Serializable, so it can be
 * put in an Intent or Bundle. All four fields are strings that start null and are set one by one,
 * with nothing checking that an id matches its name.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail;

import com.fennorix.psdapp.common.annotation.NotProguard;
import java.io.Serializable;

/**
 * The department and subject chosen for the learning statistics.
 */
@NotProguard
public class VersionSyncData implements Serializable {
    private String departmentId;
    private String departmenName;
    private String subjectId;
    private String subjectName;

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmenName(String departmenName) {
        this.departmenName = departmenName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    /**
     * Setting the id leaves the name unchanged, so keep the two in step when the subject changes.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
