/*
 * Builds the five bottom-bar entries from string and drawable resources and hands them straight
 * back to the view in one synchronous call.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.content.Context;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter {

    /**
     * Receives onTabDataReady; it must not be null because loadTabEntities calls it
     * unconditionally.
     */
    private MainView view = null;

    private Context context;

    public MainPresenter(MainView view, Context context) {
        this.view = view;
        this.context = context;
    }

    //加载导航list
    public void loadTabEntities() {
        // List order sets bar positions, so main_tab_01 becomes position 0.
        List<String> mlist = new ArrayList<>();
        mlist.add(context.getResources().getString(R.string.main_tab_01));
        mlist.add(context.getResources().getString(R.string.main_tab_02));
        mlist.add(context.getResources().getString(R.string.main_tab_03));
        mlist.add(context.getResources().getString(R.string.main_tab_04));
        mlist.add(context.getResources().getString(R.string.main_tab_05));
        int unSelectedIcons[] = {
                R.drawable.ic_main_tab_01_def,
                R.drawable.ic_main_tab_02_def,
                R.drawable.ic_main_tab_03_def,
                R.drawable.ic_main_tab_04_def,
                R.drawable.ic_main_tab_05_def};

        int selectIcons[] = {
                R.drawable.ic_main_tab_01_sel,
                R.drawable.ic_main_tab_02_sel,
                R.drawable.ic_main_tab_03_sel,
                R.drawable.ic_main_tab_04_sel,
                R.drawable.ic_main_tab_05_sel};
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        // The loop runs over the label count, so both icon arrays need one entry per label; index
        // i pairs label i with its selected and unselected icon.
        for (int i=0;i<mlist.size(); i++){
            mTabEntities.add(new TabEntity(mlist.get(i),selectIcons[i],unSelectedIcons[i]));
        }
        view.onTabDataReady(mTabEntities);
    }
}
