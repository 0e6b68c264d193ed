/*
 * Serializable holder for one video entry. It keeps an id, title, feature text, file address, file
 * id, file format and an int click value, each with a plain getter and setter.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 视频列表数据
 */
@NotProguard
public class VideoListData implements Serializable {
    private String id;
    /**
     * 标题
     */
    private String title;
    /**
     * 特征
     */
    private String videoCharacter;
    /**
     * 视频地址
     */
    private String resFileUri;
    /**
     * 文件id
     */
    private String resFileId;

    /**
     * 文件格式
     */
    private String fileFormat;
    /**
     * Stored as an int, and its getter below is named isClick and returns that int unchanged. The
     * shown code sets no range for it.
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

    public int isClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    /**
     * The text form lists the six string fields but leaves out isClick.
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
