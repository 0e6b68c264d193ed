/*
 * Holds one practice challenge category as plain get/set state. The two text getters normalize
 * their values, and the numeric fields come back exactly as set.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.ConvertUtil;

public class PracticeSubjectBusiness {

    private int practiceTypeId;//闯关种类id
    private String name;//闯关种类名称
    private String image;//图片路径
    /**
     * Kept as an int rather than a boolean, and the class attaches no meaning to particular
     * values.
     */
    private int isAvailable;//是否可以闯关

    private int peopleCount;//参加人数

    public int getPracticeTypeId() {
        return practiceTypeId;
    }

    public void setPracticeTypeId(int practiceTypeId) {
        this.practiceTypeId = practiceTypeId;
    }

    /**
     * Wraps the field in a one-element array for ConvertUtil.isEmpty and returns an empty string
     * whenever that check reports the name empty; getImage uses the same rule.
     */
    public String getName() {
        return ConvertUtil.isEmpty(new String[]{name}) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return ConvertUtil.isEmpty(new String[]{image}) ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }
}
