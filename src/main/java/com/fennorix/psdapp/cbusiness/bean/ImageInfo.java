/*
 * Models one cell of an editable image list. type and resource decide what the cell shows, while
 * url, key and isUpLoad follow a local picture through upload. Serializable, so the list can be
 * passed to another screen.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 图片列表中的一项: 本地或网络图片, 或添加按钮(resource 为图标)
 */
@NotProguard
public class ImageInfo implements Serializable {

    private long id;
    private int type; // 图片类型, 1 为待上传的本地图片
    private String url; // 图片地址
    private String key; // 上传后服务器返回的路径
    /**
     * Starts false, so a new entry counts as not uploaded until setIsUpLoad(true) is called.
     */
    private boolean isUpLoad; // 是否已上传
    /**
     * Stays 0 until set; 0 is never a valid Android resource id.
     */
    private int resource; // 图标资源id

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
