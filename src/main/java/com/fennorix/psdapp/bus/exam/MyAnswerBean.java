/*
 * Holds one answer as strings: a correctness flag, image URLs and chosen options, with plain
 * getters and setters; being Serializable, it can be passed as an Intent extra or Bundle value.
 */
package com.fennorix.psdapp.bus.exam;

import java.io.Serializable;

public class MyAnswerBean implements Serializable {
    //是否正确
    private String isTrue;
    //图片集合
    private String imgUrls;
    //选项
    private String options;

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
