/*
 * Sets up process-wide services when the app starts and restores the last signed-in user, so other
 * code can reach the app through static accessors. onCreate first stores the instance, then
 * initialises the token helper, the LitePal database, a Reservoir disk cache, the image loader and
 * the ResBox API service, and finally sets AppUserConstant from the cached AppUser. The statics
 * return a usable value only after onCreate has run. The tracker is created lazily on first
 * request.
 */
package com.fennorix.psdapp;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.anupcowkur.reservoir.Reservoir;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.PreferencesCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

/**
 * 应用入口：启动时创建接口地址、图片加载、缓存与数据库，并取回上次登录的用户
 */
public class PsdApplication extends Application {

    /**
     * Set in onCreate. getInstance returns null before then, and getContext throws.
     */
    private static PsdApplication instance;

    /** 接口地址 */
    public ResBox resBox;

    /** 启动页打开后置为"FALSE" */
    public String launchState;

    private boolean debugEnabled;
    private Tracker tracker;

    public static PsdApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that the initialisers that follow can already reach the app through
        // getInstance or getContext.
        instance = this;
        Token.setContext(this);
        LitePal.initialize(this);
        try {
            // The second argument is the cache size in bytes, 10 × 1024 × 1024 = 10485760. If init
            // fails, the trace is printed and startup goes on without the cache.
            Reservoir.init(this, 10 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        resBox = new ResBox();
        resBox.creatApiService();
        // A null result means no user was cached, and reset puts AppUserConstant into its empty
        // state. This keeps a user from an earlier session from lingering in memory.
        AppUser user = PreferencesCache.getInstance().getByClass(AppUser.class);
        if (user != null) {
            AppUserConstant.setUser(user);
        } else {
            AppUserConstant.reset();
        }
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Synchronized so that two threads asking at the same moment still share one Tracker, built on
     * the first call.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker(this);
        }
        return tracker;
    }

    public Typeface getFzTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getHkTypeface() {
        return Typeface.DEFAULT;
    }
}
