/*
 * Shows a dialog at most once per receiver instance when mobile data is connected and Wi-Fi is
 * not, with the cancel view set to dismiss it.
 */
package com.fennorix.psdapp.common.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;

public class NetWorkStateReceiver extends BroadcastReceiver {

	private boolean dialogShown = false;
	private IntegralDialog dialog;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The dialog is built lazily with the first broadcast's context and reused afterwards. The
		// cancel listener is bound again on every broadcast, which simply replaces the previous
		// one.
		if (dialog == null) {
			dialog = new IntegralDialog(context, R.style.FullScreenDialog, Gravity.CENTER);
		}
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
		// If either network type has no NetworkInfo, for example on a device without a mobile
		// radio, the condition below fails and no dialog appears.
		NetworkInfo wifi = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 仅移动数据连接、wifi未连接时，弹一次框提示
		if (wifi != null && mobile != null
				&& !wifi.isConnected()
				&& mobile.isConnected()
				&& !dialogShown) {
			dialog.show();
			// The branch requires dialogShown to be false, so this toggle only ever sets it to
			// true and this instance never shows the dialog again.
			dialogShown = !dialogShown;
		}
	}

}
