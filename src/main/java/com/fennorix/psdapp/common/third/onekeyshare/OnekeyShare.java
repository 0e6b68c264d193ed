/*
 * Collects share content and options through setters; show then hands off to a ShareSDK Platform
 * looked up by the name given to setPlatform. When no platform is set, show returns without
 * sharing or calling back. Otherwise it attaches the stored PlatformActionListener and calls share
 * with a newly built ShareParams. Each show call repeats this, so showing twice shares twice
 * through the same listener.
 */
package com.fennorix.psdapp.common.third.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share (the real one is not served on Maven Central): it keeps
 * what is to be shared and, on show, shares it through the chosen platform (ShareSDK's stand-in,
 * which reports that sharing is not available to the callback). Without a chosen platform the
 * real one opens a menu of platforms; here that menu is closed at once, so nothing is shared and
 * no callback is made.
 */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    private String platform;
    /**
     * Once disableSSOWhenAuthorize sets this, no method here clears it again.
     */
    private boolean disableSSO;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Shares straight to this platform (a ShareSDK platform name) instead of the menu. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        // Returns before any ShareSDK call, so a null platform produces no share and no listener
        // callback.
        if (platform == null) {
            return;
        }
        Platform target = ShareSDK.getPlatform(platform);
        // Set before share so that results of this share reach the listener; a null callback is
        // passed on as is.
        target.setPlatformActionListener(callback);
        target.share(new Platform.ShareParams());
    }
}
