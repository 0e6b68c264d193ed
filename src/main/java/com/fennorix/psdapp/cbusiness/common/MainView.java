/*
 * Callback through which MainPresenter delivers the finished bottom-bar entries to the activity.
 */
package com.fennorix.psdapp.cbusiness.common;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public interface MainView {
    /**
     * 初始化tabentity的接口
     * @param tabEntities
     */
    public void onTabDataReady(ArrayList<CustomTabEntity> tabEntities);
}
