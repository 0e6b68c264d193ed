/*
 * Describes a practice subject: id, name, availability flag, icon, the number of players now
 * attempting it, and a default image type. The name and icon getters return "" for values that
 * ConvertUtil.isEmpty rejects, and subjectImg also starts as "". getThroughNumber returns a
 * display sentence rather than the number.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.android.util.ConvertUtil;

public class PracticeSubject {
    private int subjectId;
    private String subjectName;
    /**
     * Kept as an int; this class gives its values no meaning.
     */
    private int isAvailable;
    private String subjectImg = "";// 科目图标
    private int throughNumber; //闯关人数
    private String defaultShowImgType;

    public String getDefaultShowImgType() {
        return defaultShowImgType;
    }

    public void setDefaultShowImgType(String defaultShowImgType) {
        this.defaultShowImgType = defaultShowImgType;
    }

    public String getSubjectImg() {
        // Wraps the icon value in a one-element array for ConvertUtil.isEmpty, so a null set
        // through setSubjectImg still reads as "".
        return (ConvertUtil.isEmpty(new String[]{subjectImg}))?"":subjectImg;
    }

    public void setSubjectImg(String subjectImg) {
        this.subjectImg = subjectImg;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return (ConvertUtil.isEmpty(new String[]{subjectName}))?"":subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * Puts the count into Chinese text, e.g. 5 gives "有5人正在闯关"; no getter returns the raw int.
     */
    public  String getThroughNumber() {
        return "有" + throughNumber + "人正在闯关";
    }

    public void setThroughNumber(int throughNumber) {
        this.throughNumber = throughNumber;
    }
}
