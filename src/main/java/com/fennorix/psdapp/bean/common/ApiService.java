/*
 * Carries server addresses and connection settings, each stored as given and returned by its
 * getter. The class is Serializable, so a whole configuration travels as one object, but static
 * fields such as appService are not part of that serialized state. Two accessors differ from plain
 * storage: getAppService returns a fixed constant that has no setter, and getXmppPort converts the
 * stored port text to an int on each read.
 */
package com.fennorix.psdapp.bean.common;

import com.fennorix.android.util.ConvertUtil;

import java.io.Serializable;

/**
 * Function :   API接口的初始化
 */
public class ApiService implements Serializable {
    //Server path
    private String businessUrl;//业务接口URL
    private String apollo;//apollo常量

    /**
     * Static and final, so every instance returns the same value, and no setter or deserialization
     * can change it.
     */
    private static final String appService = "";

    private String videoService;//视频点播slp
    private String webService;//题库services
    private String fileMpsdService;//用户资料服务
    private String practiceService;//绩效服务
    private String imageRes;//资源图片
    private String imageService;//上传图片的服务器
    private String queElecImg;//页面题目图片

    private String xmppHost;//xmpp主机地址
    /**
     * The port is kept as the text passed to setXmppPort; only getXmppPort turns it into a number.
     */
    private String xmppPort;//xmpp端口号
    private String xmppServiceName;//xmpp服务名称
    private String nepService;//wifi智能服务
    private String khInfoService;//宽带信息服务
    private String fileService;//文件服务接口

    /**
     * Defaults to 0 until setServerParamVersion is called.
     */
    private int serverParamVersion;//服务器参数编码版本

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
     * Converts through ConvertUtil.toInt on every call, so a later setXmppPort takes effect
     * immediately; what a null or non-numeric port yields is decided inside ConvertUtil.
     */
    public int getXmppPort() {
        return ConvertUtil.toInt(xmppPort);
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
