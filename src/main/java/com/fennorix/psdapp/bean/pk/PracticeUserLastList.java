/*
 * Records the challenge type, textbook version and volume a user last chose, as ids alongside
 * their display names, with plain getters and setters and a toString that prints all five fields.
 */
package com.fennorix.psdapp.bean.pk;

public class PracticeUserLastList {
    private int practiceTypeId;//闯关种类
    private int levelVersionId;//教材版本
    private int levelSectionId;//册别
    /**
     * Unlike the name fields in the sibling beans, these two are returned exactly as stored, with
     * no empty-string fallback, so a null name reaches callers as null.
     */
    private String levelVersionName;
    private String levelSectionName;

    public String getLevelVersionName() {
        return levelVersionName;
    }

    public void setLevelVersionName(String levelVersionName) {
        this.levelVersionName = levelVersionName;
    }

    public String getLevelSectionName() {
        return levelSectionName;
    }

    public void setLevelSectionName(String levelSectionName) {
        this.levelSectionName = levelSectionName;
    }

    public int getPracticeTypeId() {

        return practiceTypeId;
    }

    public void setPracticeTypeId(int practiceTypeId) {
        this.practiceTypeId = practiceTypeId;
    }

    public int getLevelVersionId() {
        return levelVersionId;
    }

    public void setLevelVersionId(int levelVersionId) {
        this.levelVersionId = levelVersionId;
    }

    public int getLevelSectionId() {
        return levelSectionId;
    }

    public void setLevelSectionId(int levelSectionId) {
        this.levelSectionId = levelSectionId;
    }

    @Override
    public String toString() {
        return "PracticeUserLastList{" +
                "practiceTypeId=" + practiceTypeId +
                ", levelVersionId=" + levelVersionId +
                ", levelSectionId=" + levelSectionId +
                ", levelVersionName='" + levelVersionName + '\'' +
                ", levelSectionName='" + levelSectionName + '\'' +
                '}';
    }
}
