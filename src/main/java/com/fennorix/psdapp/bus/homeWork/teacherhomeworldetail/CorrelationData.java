/*
 * Serializable holder for one resource attached to a homework, with its id, address, display name
 * and type all kept as strings. The homework screen's data list shows only the name. Because the
 * class is Serializable, it can be put into an Intent or Bundle.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import java.io.Serializable;

public class CorrelationData implements Serializable {
    private String resourceId;
    private String resourceUrl;
    private String resourceName;
    private String resourceType;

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
