/*
 * Keeps three strings, url, materialId and type, behind getters only; nothing in this class sets
 * them, so their values must come in from outside.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The resource handed to the scanner as JSON, sent on with the scanned code to project it on a screen.
 */
@NotProguard
public class QRCcodeResource {
    private String url;
    private String materialId;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getType() {
        return type;
    }
}
