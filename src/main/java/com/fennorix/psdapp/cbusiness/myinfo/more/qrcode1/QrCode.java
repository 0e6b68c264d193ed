/*
 * Mutable holder for the four string parts of a scanned code, with plain getters and setters that
 * do no checks, so any part may be null until set.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A scanned code split into its parts: type, user id, related object id and user sort.
 */
@NotProguard
public class QrCode {
    /**
     * Every part is kept as a raw string, with no parsing or range check, even the parts that name
     * ids.
     */
    private String typeCode;
    private String userId;
    private String objectId;
    private String userSort;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUserSort() {
        return userSort;
    }

    public void setUserSort(String userSort) {
        this.userSort = userSort;
    }
}
