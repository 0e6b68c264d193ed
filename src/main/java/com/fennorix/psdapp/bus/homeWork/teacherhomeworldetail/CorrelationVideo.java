/*
 * Serializable holder for one video resource attached to a homework. It has the same four string
 * fields as CorrelationData but is a separate type, so the screen keeps data files and videos in
 * distinct lists and adapters. The video list shows only the name, next to a video icon.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import java.io.Serializable;

public class CorrelationVideo implements Serializable {
    private String resourceId; //	资源ID
    private String resourceUrl;//	资源地址
    private String resourceName; //	资源名称
    private String resourceType;//	资源类型

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }
}
