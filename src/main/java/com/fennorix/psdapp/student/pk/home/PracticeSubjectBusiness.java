/*
 * Holds one subject entry keyed by practiceTypeId, with its name, image, availability flag and
 * people count. The name and image getters return an empty string in place of null or empty
 * values, and the int fields read 0 until set.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称 :科目信息Business
 */

@NotProguard
public class PracticeSubjectBusiness {


    private int practiceTypeId;
    private String name;
    private String image;
    private int isAvailable;
    private int peopleCount;

    public int getPracticeTypeId() {
        return practiceTypeId;
    }

    public void setPracticeTypeId(int practiceTypeId) {
        this.practiceTypeId = practiceTypeId;
    }

    public String getName() {
        return StringUtil.isEmpty(name)?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return StringUtil.isEmpty(image)?"":image;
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

    /**
     * Returns the raw count, unlike the people-count getters of PracticeSubject and
     * PracticeSubjectDetail, which return a formatted sentence.
     */
    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }
}
