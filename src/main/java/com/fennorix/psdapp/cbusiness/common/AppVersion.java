/*
 * Maps the server's new-version object with every field kept as a string. That includes
 * versionCode, so comparing it with the installed integer version code needs parsing first, and
 * parsing throws NumberFormatException on text that is not numeric. Each field has a plain getter
 * and setter, with no checks or defaults.
 */
package com.fennorix.psdapp.cbusiness.common;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The "newVersion" object of the main service answer. isMust "1" means the update can't be put off.
 */
@NotProguard
public class AppVersion {

    private String appName;

    private String versionCode;

    private String versionName;

    private String noteTitle;

    private String newFeature;

    /**
     * Address the new package is downloaded from.
     */
    private String newDowUrl;

    /**
     * Kept as text, so test it with "1".equals(isMust), which also gives false when the field is
     * null.
     */
    private String isMust;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNewFeature() {
        return newFeature;
    }

    public void setNewFeature(String newFeature) {
        this.newFeature = newFeature;
    }

    public String getNewDowUrl() {
        return newDowUrl;
    }

    public void setNewDowUrl(String newDowUrl) {
        this.newDowUrl = newDowUrl;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }
}
