/*
 * Serializable holder of six string fields and an int isClick, each set and read through plain
 * accessors.
 */
package com.fennorix.psdapp.bus.weiVideo;

import java.io.Serializable;

public class VideoListData implements Serializable {

    private String id;
    private String title;
    private String videoCharacter;
    private String resFileUri;
    private String resFileId;
    private String fileFormat;
    /**
     * An int, not a boolean; it stays 0 until setIsClick is called.
     */
    private int isClick;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoCharacter(String videoCharacter) {
        this.videoCharacter = videoCharacter;
    }

    public void setResFileUri(String resFileUri) {
        this.resFileUri = resFileUri;
    }

    public void setResFileId(String resFileId) {
        this.resFileId = resFileId;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoCharacter() {
        return videoCharacter;
    }

    public String getResFileUri() {
        return resFileUri;
    }

    public String getResFileId() {
        return resFileId;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    /**
     * Returns the stored int flag unchanged.
     */
    public int isClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    /**
     * Lists the six string fields and leaves isClick out.
     */
    @Override
    public String toString() {
        return "VideoListData{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", videoCharacter='" + videoCharacter + '\'' +
                ", resFileUri='" + resFileUri + '\'' +
                ", resFileId='" + resFileId + '\'' +
                ", fileFormat='" + fileFormat + '\'' +
                '}';
    }
}
