package com.fennorix.psdapp.student.pk.rank;

/**
 * One row of the PK ranking as shown: texts ready for the views, and a medal drawable (0 for
 * none) for the first three.
 */
public class PkRank {

    private long id;
    private String rank;
    private String name;
    private String headUrl;
    private String victoryNumber;
    private String failureNumber;
    private String schoolName;
    private boolean showSchool;
    private int rankImg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getVictoryNumber() {
        return victoryNumber;
    }

    public void setVictoryNumber(String victoryNumber) {
        this.victoryNumber = victoryNumber;
    }

    public String getFailureNumber() {
        return failureNumber;
    }

    public void setFailureNumber(String failureNumber) {
        this.failureNumber = failureNumber;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public boolean isShowSchool() {
        return showSchool;
    }

    public void setShowSchool(boolean showSchool) {
        this.showSchool = showSchool;
    }

    public int getRankImg() {
        return rankImg;
    }

    public void setRankImg(int rankImg) {
        this.rankImg = rankImg;
    }
}
