/*
 * Holds the location fields and school name for an apply-school request; ApplySchoolActivity fills
 * the location fields from intent extras and the name from user input, and ApplySchoolPresenter
 * reads them through the getters to build the request.
 */
package com.fennorix.psdapp.teacher.registerclass.applyschool;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 申请学校
 */
@NotProguard
public class ApplySchool {

    /**
     * Filled from the "threelevel" intent extra, while provience and city come from "onelevel" and
     * "twolevel".
     */
    private String                 country;

    private String                 provience;

    private String                 city;

    private String                 schoolName;
    /**
     * Only shown on screen by ApplySchoolActivity; ApplySchoolPresenter does not put it in the
     * request.
     */
    private String                 areaName;

    /**
     * Each getter returns "" whenever StringUtil.isEmpty accepts the field. Setters store values as
     * given, so the substitution happens only on read.
     */
    public String getCountry() {
        return StringUtil.isEmpty(country) ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvience() {
        return StringUtil.isEmpty(provience) ? "" : provience;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public String getCity() {
        return StringUtil.isEmpty(city) ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSchoolName() {
        return StringUtil.isEmpty(schoolName) ? "" : schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAreaName() {
        return StringUtil.isEmpty(areaName) ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
