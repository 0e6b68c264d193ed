package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.common.AppVersion;

/**
 * 描述：用户相关信息显示更新视图
 */
public interface UserSettingView extends IBaseView {
    /**
     * 缓存数据大小
     */
    void showCacheSize(int size);

    /**
     * 版本信息
     */
    void showVersion(AppVersion appVersion);

    /**
     * 接受推送信息设置
     */
    void setPushSwitch(boolean pushSwitch);

    /**
     * 网络请求失败
     */
    void showError();

}
