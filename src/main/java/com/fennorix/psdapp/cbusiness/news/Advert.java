/*
 * Extends LitePal's DataSupport, so each instance maps to a row of a local table; newsId,
 * advertPic and advertVersion can be read, while advertType can only be written through its
 * setter.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.psdapp.common.annotation.NotProguard;

import org.litepal.crud.DataSupport;

/**
 * 轮播广告, 按广告位保存在本地
 */
@NotProguard
public class Advert extends DataSupport {

    private String newsId; // 点击后打开的资讯id
    private String advertPic; // 图片地址
    private String advertType; // 广告位
    private int advertVersion; // 广告位的版本

    public String getNewsId() {
        return newsId;
    }

    public String getAdvertPic() {
        return advertPic;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public int getAdvertVersion() {
        return advertVersion;
    }

    public void setAdvertVersion(int advertVersion) {
        this.advertVersion = advertVersion;
    }
}
