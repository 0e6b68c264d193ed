/*
 * Serializable container for one set of homework content: a name string, a list of Question items
 * and a list of ImageInfo images. The lists are stored and returned as the same references the
 * caller passed in, with no copying.
 */
package com.fennorix.psdapp.bean.homework.student;

import com.fennorix.psdapp.bean.common.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 题目数据来源
 */
public class HomeWork implements Serializable{

    private String homeWorkNmae;

    public String getHomeWorkNmae() {
        return homeWorkNmae;
    }

    public void setHomeWorkNmae(String homeWorkNmae) {
        this.homeWorkNmae = homeWorkNmae;
    }



    private List<Question> questionBeanList;

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * HomeWork; it is null until setQuestionBeanList is called.
     */
    public List<Question> getQuestionBeanList() {
        return questionBeanList;
    }

    public void setQuestionBeanList(List<Question> questionBeanList) {
        this.questionBeanList = questionBeanList;
    }

    private List<ImageInfo> dataImgs;

    /**
     * Same by-reference behaviour as the question list; it is also null until set.
     */
    public List<ImageInfo> getDataImgs() {
        return dataImgs;
    }

    public void setDataImgs(List<ImageInfo> dataImgs) {
        this.dataImgs = dataImgs;
    }
}
