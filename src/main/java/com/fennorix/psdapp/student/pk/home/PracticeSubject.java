/*
 * Holds one arena subject row as loaded data. PkArenaHomeActivity lists these, treats isAvailable
 * 1 as usable, and sends subjectId and subjectName on to the next page. The name and image getters
 * turn null or empty values into an empty string.
 */
package com.fennorix.psdapp.student.pk.home;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 名称:  知识竞技场 科目信息
 */
@NotProguard
public class PracticeSubject {


    private String defaultShowImgType;
    /**
     * Starts as an empty string, and the getter also returns an empty string if it is later set to
     * null.
     */
    private String subjectImg = "";
    private int subjectId;

    private String subjectName;

    private int isAvailable;

    private int throughNumber;//闯关人数

    public String getDefaultShowImgType() {
        return defaultShowImgType;
    }

    public void setDefaultShowImgType(String defaultShowImgType) {
        this.defaultShowImgType = defaultShowImgType;
    }

    public String getSubjectImg() {
        return StringUtil.isEmpty(subjectImg) ? "" : subjectImg;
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
        return StringUtil.isEmpty(subjectName) ? "" : subjectName;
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
     * Returns a display sentence, not the number: a throughNumber of 5 gives "有5人正在闯关", with no
     * spaces around the digits.
     */
    public String getThroughNumber() {
        return "有"+throughNumber +"人正在闯关";
    }

    public void setThroughNumber(int throughNumber) {
        this.throughNumber = throughNumber;
    }
}
