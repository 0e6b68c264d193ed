/*
 * Plain bean of two strings with setters, getters and a toString that quotes both, for example
 * HomeWorkType{getType='1', isUploadAnswer='0'}.
 */
package com.fennorix.psdapp.busFront.sys;

/**
 * 通过作业id返回作业类型和学生作业状态的实体类
 */
public class HomeWorkType {

    private String getType;

    private String isUploadAnswer;

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public void setIsUploadAnswer(String isUploadAnswer) {
        this.isUploadAnswer = isUploadAnswer;
    }

    public String getGetType() {
        return getType;
    }

    public String getIsUploadAnswer() {
        return isUploadAnswer;
    }

    @Override
    public String toString() {
        return "HomeWorkType{" +
                "getType='" + getType + '\'' +
                ", isUploadAnswer='" + isUploadAnswer + '\'' +
                '}';
    }
}
