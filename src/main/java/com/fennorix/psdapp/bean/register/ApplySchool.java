/*
 * Holds the location and name of a school being applied for, from country down to school and area.
 * Each getter returns an empty string in place of a value that ConvertUtil.isEmpty reports empty.
 */
package com.fennorix.psdapp.bean.register;

import com.fennorix.android.util.ConvertUtil;

public class ApplySchool {
    private String country;
    private String provience;
    private String city;
    private String schoolName;
    private String areaName;

    /**
     * Each getter wraps just its own field in a one-element array for the check. The setters store
     * values unchanged, so the substitution happens only on read.
     */
    public String getCountry() {
        return ConvertUtil.isEmpty(new String[]{country}) ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvience() {
        return ConvertUtil.isEmpty(new String[]{provience}) ? "" : provience;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public String getCity() {
        return ConvertUtil.isEmpty(new String[]{city}) ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSchoolName() {
        return ConvertUtil.isEmpty(new String[]{schoolName}) ? "" : schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAreaName() {
        return ConvertUtil.isEmpty(new String[]{areaName}) ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
