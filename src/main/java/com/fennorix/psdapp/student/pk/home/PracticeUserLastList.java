/*
 * Holds one last-used practice entry from the server's userSection data: the practice type, level
 * version and section ids, with the version and section names. It has only plain getters and
 * setters, plus a toString that lists every field.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class PracticeUserLastList {

    /**
     * The three ids default to 0 and both names to null until set.
     */
    private int practiceTypeId;
    private int levelVersionId;
    private int levelSectionId;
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
        // Names are quoted and ids are not; for example, PracticeUserLastList{practiceTypeId=2,
        // levelVersionId=5, levelSectionId=9, levelVersionName='A', levelSectionName='B'}.
        return "PracticeUserLastList{" +
                "practiceTypeId=" + practiceTypeId +
                ", levelVersionId=" + levelVersionId +
                ", levelSectionId=" + levelSectionId +
                ", levelVersionName='" + levelVersionName + '\'' +
                ", levelSectionName='" + levelSectionName + '\'' +
                '}';
    }
}
