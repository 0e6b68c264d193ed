/*
 * Serializable holder for one entry in a video list: an id, a title, videoCharacter, a file uri, a
 * file id, a format and an int click marker. Every field is a plain pass-through written by its
 * setter and read back unchanged.
 */
package com.fennorix.psdapp.bean.more.myvideo;

import java.io.Serializable;

public class VideoListData implements Serializable{

    private String id;
    private String title;
    private String videoCharacter;
    /**
     * resFileUri and resFileId are kept separately; nothing here builds one from the other.
     */
    private String resFileUri;
    private String resFileId;
    private String fileFormat;//视频
    /**
     * isClick is an int, not a boolean, and starts at 0. isClick() returns it as is, so callers
     * compare it against whatever values setIsClick was given.
     */
    private int isClick;
    public void setId(String id){
        this.id=id;
    }
    public void setTitle(String title){
        this.title=title;
    }
    public void setVideoCharacter(String videoCharacter){
        this.videoCharacter=videoCharacter;
    }
    public void setResFileUri(String resFileUri){
        this.resFileUri=resFileUri;
    }
    public void setResFileId(String resFileId){
        this.resFileId=resFileId;
    }
    public void setFileFormat(String fileFormat){
        this.fileFormat=fileFormat;
    }
    public String getId(){
        return id;
    }
    public String getTitle(){
        return title;
    }
    public String getVideoCharacter(){
        return videoCharacter;
    }
    public String getResFileUri(){
        return resFileUri;
    }
    public String getResFileId(){
        return resFileId;
    }
    public String getFileFormat(){
        return fileFormat;
    }
    public int isClick(){
        return isClick;
    }
    public void setIsClick(int isClick){
        this.isClick=isClick;
    }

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
