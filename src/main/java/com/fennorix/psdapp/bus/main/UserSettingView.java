/*
 * Callbacks a UserSettingPresenter drives: offering an update and showing download progress tagged
 * by a stage flag.
 */
package com.fennorix.psdapp.bus.main;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.entity.AppVersion;

public interface UserSettingView extends IBaseView {
	
    /**
	 * 显示强制更新提示信息
	 */
	void showUpdateAlert(AppVersion newVersion);
	void showProgress(int value,int flag);
}
