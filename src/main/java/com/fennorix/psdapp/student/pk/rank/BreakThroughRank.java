package com.fennorix.psdapp.student.pk.rank;

/**
 * One row of the break-through ranking as shown: texts ready for the views, and a medal drawable
 * (0 for none) for the first three.
 */
public class BreakThroughRank {

    private long id;
    private String rank;
    private String name;
    private String headUrl;
    private String correctNumber;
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

    public String getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(String correctNumber) {
        this.correctNumber = correctNumber;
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
