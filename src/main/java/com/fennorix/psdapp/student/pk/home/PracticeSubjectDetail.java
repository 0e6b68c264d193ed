/*
 * Holds one chapter entry of a subject: chapter id, name, image, earned and total stars,
 * availability, people count and a position index. The name and image getters return an empty
 * string for null or empty values.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称 : 科目中知识点信息
 */
@NotProguard
public class PracticeSubjectDetail {


    private int levelChapterId;
    private String name;
    private String image;
    /**
     * ownStars and sumStars are set independently; nothing here keeps ownStars at or below
     * sumStars.
     */
    private int ownStars;
    private int sumStars;
    private int isAvailable;
    private int peopleCount;
    private int index;

    public int getLevelChapterId() {
        return levelChapterId;
    }

    public void setLevelChapterId(int levelChapterId) {
        this.levelChapterId = levelChapterId;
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

    public int getOwnStars() {
        return ownStars;
    }

    public void setOwnStars(int ownStars) {
        this.ownStars = ownStars;
    }

    public int getSumStars() {
        return sumStars;
    }

    public void setSumStars(int sumStars) {
        this.sumStars = sumStars;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * Returns a display sentence with spaces around the number: a peopleCount of 3 gives "有 3
     * 人正在闯关", unlike the unspaced form in PracticeSubject.
     */
    public String getPeopleCount() {
        return "有 "+peopleCount+" 人正在闯关";
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
