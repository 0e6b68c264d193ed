/*
 * Holds one file's upload state for MultiFileUpload: the local path and duration to send, the
 * server id recorded after success, and a status flag that decides whether an entry is sent or
 * skipped.
 */
package com.fennorix.psdapp.common.http;

public class MultiFileInfo {

    private String fileUpLoadSuccessUrl = "";

    /**
     * Local path read by MultiFileUpload; an empty value fails the upload, and after a whole batch
     * succeeds the file at this path is deleted.
     */
    private String fileUploadUrl  = "";

    /**
     * Sent as the "duration" form parameter, converted to a string.
     */
    private int    fileDuration   ;

    private int    fileUploadSuccessDuration;

    /**
     * Filled from the id of the first ServiceFileInfo the server returns; null until then.
     */
    private String fileUploadSuccessId;

    /**
     * New entries start as NO_UPLOAD and are sent; SUCCESS_UPLOAD entries are skipped on a
     * restart, and uploadSingleFile neither sends nor advances past an entry in any other state.
     */
    private int currentFileStatus = NO_UPLOAD;

    public static final int NO_UPLOAD = 0;

    public static final int LOADING_UPLOAD = 1;

    public static final int SUCCESS_UPLOAD = 2;

    public int getCurrentFileStatus() {
        return currentFileStatus;
    }

    public void setCurrentFileStatus(int currentFileStatus) {
        this.currentFileStatus = currentFileStatus;
    }

    public String getFileUpLoadSuccessUrl() {
        return fileUpLoadSuccessUrl;
    }

    public void setFileUpLoadSuccessUrl(String fileUpLoadSuccessUrl) {
        this.fileUpLoadSuccessUrl = fileUpLoadSuccessUrl;
    }

    public String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public void setFileUploadUrl(String fileUploadUrl) {
        this.fileUploadUrl = fileUploadUrl;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public int getFileUploadSuccessDuration() {
        return fileUploadSuccessDuration;
    }

    public void setFileUploadSuccessDuration(int fileUploadSuccessDuration) {
        this.fileUploadSuccessDuration = fileUploadSuccessDuration;
    }

    public String getFileUploadSuccessId() {
        return fileUploadSuccessId;
    }

    public void setFileUploadSuccessId(String fileUploadSuccessId) {
        this.fileUploadSuccessId = fileUploadSuccessId;
    }

    @Override
    public String toString() {
        return "MultiFileInfo{" +
                "fileUpLoadSuccessUrl='" + fileUpLoadSuccessUrl + '\'' +
                ", fileUploadUrl='" + fileUploadUrl + '\'' +
                ", fileDuration=" + fileDuration +
                ", fileUploadSuccessDuration=" + fileUploadSuccessDuration +
                ", fileUploadSuccessId='" + fileUploadSuccessId + '\'' +
                ", currentFileStatus=" + currentFileStatus +
                '}';
    }
}
