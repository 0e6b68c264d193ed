/*
 * Lays out the screen, sets its title, then writes a version line joining versionName, " - ",
 * Token.getAppId() and Token.getVersionCode().
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.os.Bundle;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.Token;

/**
 * 关于我们：the app name and its version, as the settings screen shows them.
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTextById(R.id.tv_com_title, "关于我们");
		// Any exception, such as from getPackageInfo, is only printed, and the version view is
		// left as the layout made it.
		try {
			setTextById(R.id.tv_version, "版本："
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName
					+ " - " + Token.getAppId() + Token.getVersionCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
