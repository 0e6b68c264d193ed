/*
 * Holds one install package download. id is the key in UpdateAppManager, and downloadUrl and path
 * say where the file comes from and where it goes. size, currentLength and state are written by
 * the manager's worker thread and read by observers on the main thread.
 */
package com.fennorix.psdapp.student.talkhomework.khinstall;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 一个下载任务：安装包的地址、保存路径、大小和下载状态。
 * state: 0 未开始，1 下载中，3 下载完成，4 下载失败
 */
@NotProguard
public class UpdateAppBean {

    private int id;
    private String downloadUrl;
    private String path;
    /**
     * Set from the response's content length, which is -1 when the server sends none.
     */
    private long size;
    /**
     * Bytes written so far; reset to 0 each time a download starts.
     */
    private long currentLength;
    /**
     * UpdateAppManager sets 1 when a download starts, 3 when it finishes and 4 on any failure; a
     * bean already at 1 is not started again.
     */
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
