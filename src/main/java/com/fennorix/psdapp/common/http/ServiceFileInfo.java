/*
 * Read-only holder for an uploaded file's id and duration text; nothing here assigns the fields,
 * so both start out null.
 */
package com.fennorix.psdapp.common.http;

/**
 * One file as the file service reports it after an upload (an entry of data.list).
 */
public class ServiceFileInfo {

    private String id;

    private String duration;

    public String getId() {
        return id;
    }

    public String getDuration() {
        return duration;
    }
}
