/*
 * Holds a set of service addresses and connection settings as a serializable bean. Each value is
 * stored by its setter and returned unchanged by its getter, with two exceptions: the XMPP port is
 * kept as text and converted to an int when read, and the app-service value is a class constant
 * with no setter. Because the class implements Serializable, its instance fields can be written
 * out and restored with Java serialization.
 */
package com.fennorix.psdapp.cbusiness.bean;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * 服务地址类
 */
@NotProguard
public class ApiService implements Serializable {
    /**
     * Being static, this value is shared by every instance and is not part of the serialized
     * state. Being final, it cannot change at runtime. It is read through getAppService, and no
     * setter exists.
     */
    private static final String appService = "";
    /**
     * Every String field here starts null and stays null until its setter is called. Getters
     * return the value unchanged, so callers must handle null for any address that has not been
     * set yet.
     */
    private String businessUrl;
    private String practiceService;
    private String apollo;
    private String videoService;
    private String webService;
    private String fileMpsdService; //文件服务
    private String imageRes;
    private String imageService;
    private String queElecImg;
    private  String xmppHost;
    /**
     * Stored as given, in the same text form the setter receives. The conversion to an int happens
     * only in getXmppPort, so the setter takes a String while the getter yields an int.
     */
    private String xmppPort;
    private String nepService;
    private String khInfoService;
    private String fileService;
    private String xmppServiceName;
    /**
     * This is a primitive int, so it reads 0 until setServerParamVersion is called.
     */
    private int serverParamVersion;

    /**
     * Returns the class-wide constant, whichever instance is asked.
     */
    public String getAppService() {
        return appService;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public String getPracticeService() {
        return practiceService;
    }

    public void setPracticeService(String practiceService) {
        this.practiceService = practiceService;
    }

    public String getApollo() {
        return apollo;
    }

    public void setApollo(String apollo) {
        this.apollo = apollo;
    }

    public String getVideoService() {
        return videoService;
    }

    public void setVideoService(String videoService) {
        this.videoService = videoService;
    }

    public String getWebService() {
        return webService;
    }

    public void setWebService(String webService) {
        this.webService = webService;
    }

    public String getFileMpsdService() {
        return fileMpsdService;
    }

    public void setFileMpsdService(String fileMpsdService) {
        this.fileMpsdService = fileMpsdService;
    }

    public String getImageRes() {
        return imageRes;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }

    public String getImageService() {
        return imageService;
    }

    public void setImageService(String imageService) {
        this.imageService = imageService;
    }

    public String getQueElecImg() {
        return queElecImg;
    }

    public void setQueElecImg(String queElecImg) {
        this.queElecImg = queElecImg;
    }

    public String getXmppHost() {
        return xmppHost;
    }

    public void setXmppHost(String xmppHost) {
        this.xmppHost = xmppHost;
    }

    /**
     * Converts the stored text through StringUtil.toInt on every call, with no caching. For
     * example, a stored "5222" reads back as 5222. Changing this conversion changes the port seen
     * by every caller.
     */
    public int getXmppPort() {
        return StringUtil.toInt(xmppPort);
    }

    public void setXmppPort(String xmppPort) {
        this.xmppPort = xmppPort;
    }

    public String getNepService() {
        return nepService;
    }

    public void setNepService(String nepService) {
        this.nepService = nepService;
    }

    public String getKhInfoService() {
        return khInfoService;
    }

    public void setKhInfoService(String khInfoService) {
        this.khInfoService = khInfoService;
    }

    public String getFileService() {
        return fileService;
    }

    public void setFileService(String fileService) {
        this.fileService = fileService;
    }

    public String getXmppServiceName() {
        return xmppServiceName;
    }

    public void setXmppServiceName(String xmppServiceName) {
        this.xmppServiceName = xmppServiceName;
    }

    public int getServerParamVersion() {
        return serverParamVersion;
    }

    public void setServerParamVersion(int serverParamVersion) {
        this.serverParamVersion = serverParamVersion;
    }
}
