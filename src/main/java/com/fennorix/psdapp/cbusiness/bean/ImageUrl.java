/*
 * A plain Serializable holder, so lists of these can travel in an Intent or Bundle. position is
 * stored as given and is never checked against the size of any list.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/* 学生上传的一张答案图片：地址与它在图片列表中的位置 */
@NotProguard
public class ImageUrl implements Serializable {
    private String url;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
