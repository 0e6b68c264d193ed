/*
 * Holds one row of the classmate question list: question fields, set one by one through setters,
 * plus the display flags index and first that ClassMateQuestionFragment sets when it groups rows
 * by year.
 */
package com.fennorix.psdapp.bus.example.classmate;

/**
 * 同班同学-问题实体类
 */
public class ClassMatequestion {
    /**
     * Date text shown on the row; for year header rows it holds the year.
     */
    private String mothDay;
    /**
     * Selects the row type: 1 uses the question layout, and 2 marks a year header row that ignores
     * clicks.
     */
    private int index;
    /**
     * 1 marks the first item of the list and 2 marks an item that opens a later year; the adapter
     * reads it for point and text colours.
     */
    private int first;
    private String aqName;
    private String aqDetail;
    private String aqID;
    private String creatorID;
    private  String imgUri;
    /**
     * Grouping key compared with equals when headers are inserted, so it should be non-null.
     */
    private String year;
    private String creatorName;
    private Long createTime;
    /**
     * Adjusted by the count returned from QuestionDetailActivity.
     */
    private int resutltNumber;

    public  String getMothDay() {
        return mothDay;
    }

    public void setMothDay( String mothDay) {
        this.mothDay = mothDay;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public void setAqName(String aqName) {
        this.aqName = aqName;
    }

    public void setAqID(String aqID) {
        this.aqID = aqID;
    }

    public void setResutltNumber(int resutltNumber) {
        this.resutltNumber = resutltNumber;
    }

    public void setAqDetail(String aqDetail) {
        this.aqDetail = aqDetail;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public String getAqName() {
        return aqName;
    }

    public String getAqID() {
        return aqID;
    }

    public int getResutltNumber() {
        return resutltNumber;
    }

    public String getAqDetail() {
        return aqDetail;
    }
}
