/*
 * Read-only holder for a school name parsed from server responses.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

public class SchoolBasicInfo {

    private String schoolName;//学校名称

    public String getSchoolName() {
        return schoolName;
    }

}
