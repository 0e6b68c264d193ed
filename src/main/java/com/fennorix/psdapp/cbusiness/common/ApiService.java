/*
 * Serializable holder for the app's service endpoints: base URLs plus the XMPP host, port and
 * service name, all kept as strings, with a getter and a setter for each field. Values go in
 * through the setters and come out through the getters, and ApiServiceConstant keeps one shared
 * instance. getTeacherTalk and getInformation read root rather than their own fields, so their
 * setters change only what toString prints.
 */
package com.fennorix.psdapp.cbusiness.common;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;

/**
 * Setters store values unchecked, and fields start null, so any getter may return null.
 */
@NotProguard
public class ApiService implements Serializable {
    /**
     * Also returned by getTeacherTalk and getInformation.
     */
    private String root;
    private String businessUrl;
    private String apollo;
    private String bhActivity;
    private String gameWeb;
    /**
     * Written by setInformation and printed by toString, but no getter returns it.
     */
    private String information;
    private String dResourceService;
    private String uResourceService;
    private String fileMpsdService;
    private String fileService;
    private String imageRes;
    private String imageService;
    private String kehaiWang;
    private String khInfoService;
    private String mobileStatistic;
    private String mobileWebBanhai;
    private String nepService;
    private String practiceService;
    private String queElecImg;
    /**
     * Written by setTeacherTalk and printed by toString, but no getter returns it.
     */
    private String teacherTalk;
    private String videoService;
    private String webService;
    private String xmppHost;
    /**
     * Stored as text; callers needing a number must parse it and allow for null.
     */
    private String xmppPort;
    private String xmppServiceName;

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public String getApollo() {
        return apollo;
    }

    public void setApollo(String apollo) {
        this.apollo = apollo;
    }

    public String getBhActivity() {
        return bhActivity;
    }

    public void setBhActivity(String bhActivity) {
        this.bhActivity = bhActivity;
    }

    public String getdResourceService() {
        return dResourceService;
    }

    public void setdResourceService(String dResourceService) {
        this.dResourceService = dResourceService;
    }

    public String getuResourceService() {
        return uResourceService;
    }

    public void setuResourceService(String uResourceService) {
        this.uResourceService = uResourceService;
    }

    public String getFileMpsdService() {
        return fileMpsdService;
    }

    public void setFileMpsdService(String fileMpsdService) {
        this.fileMpsdService = fileMpsdService;
    }

    public String getFileService() {
        return fileService;
    }

    public void setFileService(String fileService) {
        this.fileService = fileService;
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

    public String getKehaiWang() {
        return kehaiWang;
    }

    public void setKehaiWang(String kehaiWang) {
        this.kehaiWang = kehaiWang;
    }

    public String getKhInfoService() {
        return khInfoService;
    }

    public void setKhInfoService(String khInfoService) {
        this.khInfoService = khInfoService;
    }

    public String getMobileStatistic() {
        return mobileStatistic;
    }

    public void setMobileStatistic(String mobileStatistic) {
        this.mobileStatistic = mobileStatistic;
    }

    public String getMobileWebBanhai() {
        return mobileWebBanhai;
    }

    public void setMobileWebBanhai(String mobileWebBanhai) {
        this.mobileWebBanhai = mobileWebBanhai;
    }

    public String getNepService() {
        return nepService;
    }

    public void setNepService(String nepService) {
        this.nepService = nepService;
    }

    public String getPracticeService() {
        return practiceService;
    }

    public void setPracticeService(String practiceService) {
        this.practiceService = practiceService;
    }

    public String getQueElecImg() {
        return queElecImg;
    }

    public void setQueElecImg(String queElecImg) {
        this.queElecImg = queElecImg;
    }

    /**
     * Returns root, so a value passed to setTeacherTalk is not seen here.
     */
    public String getTeacherTalk() {
        return getRoot();
    }

    public void setTeacherTalk(String teacherTalk) {
        this.teacherTalk = teacherTalk;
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

    public String getXmppHost() {
        return xmppHost;
    }

    public void setXmppHost(String xmppHost) {
        this.xmppHost = xmppHost;
    }

    public String getXmppPort() {
        return xmppPort;
    }

    public void setXmppPort(String xmppPort) {
        this.xmppPort = xmppPort;
    }

    public String getXmppServiceName() {
        return xmppServiceName;
    }

    public void setXmppServiceName(String xmppServiceName) {
        this.xmppServiceName = xmppServiceName;
    }

    public String getGameWeb() {
        return gameWeb;
    }

    public void setGameWeb(String gameWeb) {
        this.gameWeb = gameWeb;
    }

    /**
     * Returns root, so a value passed to setInformation is not seen here.
     */
    public String getInformation() {
        return getRoot();
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Prints the stored fields, so teacherTalk and information show the set values even though
     * their getters return root; unset fields print as null.
     */
    @Override
    public String toString() {
        return "ApiService{" +
                "root='" + root + '\'' +
                ", businessUrl='" + businessUrl + '\'' +
                ", apollo='" + apollo + '\'' +
                ", bhActivity='" + bhActivity + '\'' +
                ", gameWeb='" + gameWeb + '\'' +
                ", information='" + information + '\'' +
                ", dResourceService='" + dResourceService + '\'' +
                ", uResourceService='" + uResourceService + '\'' +
                ", fileMpsdService='" + fileMpsdService + '\'' +
                ", fileService='" + fileService + '\'' +
                ", imageRes='" + imageRes + '\'' +
                ", imageService='" + imageService + '\'' +
                ", kehaiWang='" + kehaiWang + '\'' +
                ", khInfoService='" + khInfoService + '\'' +
                ", mobileStatistic='" + mobileStatistic + '\'' +
                ", mobileWebBanhai='" + mobileWebBanhai + '\'' +
                ", nepService='" + nepService + '\'' +
                ", practiceService='" + practiceService + '\'' +
                ", queElecImg='" + queElecImg + '\'' +
                ", teacherTalk='" + teacherTalk + '\'' +
                ", videoService='" + videoService + '\'' +
                ", webService='" + webService + '\'' +
                ", xmppHost='" + xmppHost + '\'' +
                ", xmppPort='" + xmppPort + '\'' +
                ", xmppServiceName='" + xmppServiceName + '\'' +
                '}';
    }
}
