/*
 * Describes one chapter inside a practice challenge: id, name, image, star counts, availability,
 * participant count and an index. Setters store each value and getters read it back, with the text
 * fields normalized and the participant count turned into display text.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.ConvertUtil;

public class PracticeSubjectDetail {

    private int levelChapterId;//章节id
    private String name;//名称
    private String image;//图片路径
    private int ownStars;//星级
    /**
     * No check ties this to ownStars, so the two hold whatever the setters were given.
     */
    private int sumStars;
    private int isAvailable;
    private int peopleCount;//参加人数
    private int index;


    public int getLevelChapterId() {
        return levelChapterId;
    }

    public void setLevelChapterId(int levelChapterId) {
        this.levelChapterId = levelChapterId;
    }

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
     * Unlike its int setter, this returns a ready-made sentence rather than the number: a count of
     * 12 yields "有 12 人正在闯关", and the raw count cannot be read back from outside.
     */
    public String getPeopleCount() {
        return "有 " + peopleCount +" 人正在闯关";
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
